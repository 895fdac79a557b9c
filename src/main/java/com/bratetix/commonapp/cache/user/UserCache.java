package com.bratetix.commonapp.cache.user;

import com.bratetix.commonapp.application.App;
import com.bratetix.commonbase.cache.CacheStore;

import lib.util.DateUtil;
import lib.util.StringUtil;

/**
 * The signed-in user as the server returned it at login, kept across starts. The fields carry the
 * server's key names. UserCache.getInstance() is the store; getCache() reads the saved user (an
 * empty one when nobody is signed in) and saveCache() writes it.
 */
public class UserCache {
    public String userid;
    public String token;
    public String nickname;
    public String usernumber;
    public String update_avatar_time;
    public String gender;
    public String logintype;
    public String wannenghuitoken;
    /** user level id and anchor level id, keys of LevelCache */
    public String rank_id;
    public String anchor_rank_id;
    public String exp;
    public String balance;
    public String balance2;
    public String point;
    public String chatpoint;
    public String totalpoint;
    public String nengliang;
    public String fans_num;
    public String viplevel;
    /** VIP end time, in milliseconds */
    public String vip_util;
    public String guizhu;
    /** noble (guizhu) end time, in milliseconds */
    public String guizhu_endtime;
    public boolean ispushon;
    public boolean totalrank_show;
    /** blue-V review: empty none, "0" under review, "1" passed, other refused */
    public String pass3;
    /** set when the user turned the mobile-data tip off */
    public boolean hide4GTip;

    private static UserCache instance;

    public static synchronized UserCache getInstance() {
        if (instance == null) {
            instance = new UserCache();
        }
        return instance;
    }

    public UserCache getCache() {
        return CacheStore.readOrNew(App.getApp(), "UserCache", UserCache.class);
    }

    public void saveCache(UserCache cache) {
        CacheStore.write(App.getApp(), "UserCache", cache);
    }

    /**
     * A user counts as signed in once the server gave both an id and a token.
     */
    public boolean validUser() {
        return !StringUtil.isEmptyOrNull(userid) && !StringUtil.isEmptyOrNull(token);
    }

    public boolean shouldShow4GTip() {
        return !hide4GTip;
    }

    /**
     * The VIP end time in milliseconds, 0 without one.
     */
    public long getVipTimeUtilMS() {
        return parseLong(vip_util);
    }

    /**
     * The noble level, 0 without one.
     */
    public int getGuiZhuLevel() {
        return (int) parseLong(guizhu);
    }

    /**
     * Whole days left of the noble rank, as text; "0" once it ended.
     */
    public String getGuiZhuTime() {
        long left = parseLong(guizhu_endtime) - DateUtil.getCurrentMS();
        return String.valueOf(left > 0 ? left / 86400000L : 0);
    }

    private static long parseLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
