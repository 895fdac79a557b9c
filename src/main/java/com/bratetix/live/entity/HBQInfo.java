package com.bratetix.live.entity;

/**
 * A grab of a red packet (userInfoUpdate HBQ): who took how much.
 */
public class HBQInfo {
    private String username;
    private String userid;
    private String get;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getGet() {
        return get;
    }

    public void setGet(String get) {
        this.get = get;
    }
}
