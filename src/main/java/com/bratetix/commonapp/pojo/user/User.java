package com.bratetix.commonapp.pojo.user;

import java.io.Serializable;

/**
 * A user as the server's lists give it.
 */
public class User implements Serializable {
    public String id;
    public String nickname;
    public String update_avatar_time;
    public String guizhu;
    /** VIP end time, in milliseconds */
    public String vip_util;
    public String viplevel;
    /** The user's number (haoma). */
    public String haoma;
    /** How far away the user is, in km; empty when unknown. */
    public String distance;

    /**
     * The distance as shown under a chat's title, e.g. "1.5km"; empty when unknown.
     */
    public String getFormatDistance1() {
        if (distance == null || distance.isEmpty()) {
            return "";
        }
        return distance + "km";
    }
}
