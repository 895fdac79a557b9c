package com.bratetix.live.entity;

/**
 * An admin removed from the room (userInfoUpdate setadmindel).
 */
public class DelAdmin {
    private String userid;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
