package com.bratetix.live.entity;

/**
 * A user's request to join another user's video (user_lianmai_apply).
 */
public class UserLianMaiApplyInfo {
    public String userid;
    public String usernumber;
    public String nickname;
    public String update_avatar_time;
}
