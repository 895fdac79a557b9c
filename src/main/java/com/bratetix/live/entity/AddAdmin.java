package com.bratetix.live.entity;

/**
 * An admin added to the room (userInfoUpdate setadminadd).
 */
public class AddAdmin {
    private String userid;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
