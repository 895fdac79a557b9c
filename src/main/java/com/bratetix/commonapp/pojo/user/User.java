package com.bratetix.commonapp.pojo.user;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;

import java.io.Serializable;

/**
 * A user as the server's lists and profiles give it. is_follow is whether the signed-in user
 * follows this one; distance is in metres from the signed-in user, empty when unknown.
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
    public boolean is_follow;
    public String fans_num;
    public String follow_num;
    public String distance;
    public boolean online;
    public boolean blue_v;
    /** Whether others may see the user's all-time contribution rank. */
    public boolean totalrank_show;

    /**
     * The distance for people: "350m" under a kilometre, else "1.2km"; empty when unknown.
     */
    public String getFormatDistance1() {
        double metres;
        try {
            metres = Double.parseDouble(distance);
        } catch (Exception e) {
            return "";
        }
        if (metres < 1000) {
            return App.getApp().getString(R.string.user_distance_m, (int) metres);
        }
        return App.getApp().getString(R.string.user_distance_km, metres / 1000);
    }
}
