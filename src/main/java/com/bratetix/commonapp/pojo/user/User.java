package com.bratetix.commonapp.pojo.user;

import java.io.Serializable;

/**
 * A user as the server's lists and profiles give it. is_follow is whether the signed-in user
 * follows this one.
 */
public class User implements Serializable {
    public String id;
    public String nickname;
    public String usernumber;
    public String gender;
    public String update_avatar_time;
    public String guizhu;
    /** VIP end time, in milliseconds */
    public String vip_util;
    public String viplevel;
    /** The user's number (haoma). */
    public String haoma;
    public boolean is_follow;
    public String fans_num;
    public String follow_num;
    /** How far away the user is, in km; empty when unknown. */
    public String distance;
    public boolean online;
    public boolean blue_v;
    /** Whether others may see the user's all-time contribution rank. */
    public boolean totalrank_show;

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
