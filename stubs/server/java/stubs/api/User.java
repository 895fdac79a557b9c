package stubs.api;

/**
 * A user as the server keeps it. The non-transient fields are the user object of the answers, by
 * the names the app reads from UserCache (see UserApi); transient fields stay on the server.
 * Numbers travel as strings, the way the app parses them.
 */
public final class User {
    public String userid;
    public String token;
    public String nickname;
    public String usernumber;
    public String update_avatar_time;
    public String gender;
    public String balance;
    public String balance2;
    public String point;
    public String chatpoint;
    public String nengliang;
    public String exp;
    public String rank_id;
    public String anchor_rank_id;
    public String viplevel;
    /** VIP end time in ms, "0" for none (UserCache.getVipTimeUtilMS). */
    public String vip_util;
    /** Noble (guizhu) level, "0" for none (UserCache.getGuiZhuLevel). */
    public String guizhu;
    /** Noble end time in ms, "0" for none (UserCache.getGuiZhuTime). */
    public String guizhu_endtime;
    public String fans_num;
    public String totalpoint;
    public boolean totalrank_show;
    public boolean ispushon;
    /** How the user signed in: the oauth sdk_platform, or "mobile". */
    public String logintype;
    public String wannenghuitoken;

    public transient String password;
    public transient String pushToken;
    /** Where the user last was (the lat/lng params of the user's requests), null when unknown. */
    public transient Double lat;
    public transient Double lng;
    /** Whether the user has passed the blue-V video verification. */
    public transient boolean blueV;
}
