/*
 * Join-groups request; setGroups comma-joins ids with no trailing comma, so ("7") gives "7" and
 * ("7","8") gives "7,8".
 */
package com.bratetix.smack.socket;

import java.io.Serializable;

public class JoinGroupMessage implements Serializable {
    public String action="joinNewGroups";
    public String groupids;

    public void setGroups(String... groups) {
        int l = groups.length;
        groupids = "";
        for (int i = 0; i < l; i++) {
            groupids += groups[i] + (i == l - 1 ? "" : ",");
        }
    }
}
