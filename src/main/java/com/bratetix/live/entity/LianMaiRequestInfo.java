/*
 * Carries who asked to join the anchor's video: their user id, number and nickname, each as a
 * string with a getter and setter.
 */
package com.bratetix.live.entity;

/**
 * A request to join the anchor's video (lianmai_message).
 */
public class LianMaiRequestInfo {
    private String userid;
    private String usernumber;
    private String nickname;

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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
