/*
 * Carries the id and number of the member who left, each as a string with a getter and setter.
 */
package com.bratetix.live.entity;

/**
 * A member who left the room (bye).
 */
public class ByeInfo {
    private String userid;
    private String usernumber;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsernumber() {
        return usernumber;
    }

    public void setUsernumber(String usernumber) {
        this.usernumber = usernumber;
    }
}
