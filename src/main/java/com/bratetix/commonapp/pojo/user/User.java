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
}
