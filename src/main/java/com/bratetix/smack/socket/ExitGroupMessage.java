/*
 * Leave-groups request; setGroups joins the ids with commas, so ("1","2","3") gives "1,2,3", and
 * no arguments give an empty string.
 */
package com.bratetix.smack.socket;

import java.io.Serializable;

public class ExitGroupMessage implements Serializable {

    public String action="leaveGroups";
    public String groupids;

    public void setGroups(String... groups) {
        int l = groups.length;
        groupids = "";
        for (int i = 0; i < l; i++) {
            groupids += groups[i] + (i == l - 1 ? "" : ",");
        }
    }
}
