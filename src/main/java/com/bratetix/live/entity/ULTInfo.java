/*
 * Holds one level-up as four Strings behind plain accessors; setters store values unchecked and
 * getters return null until set.
 */
package com.bratetix.live.entity;

/**
 * A level-up (userInfoUpdate ULT).
 */
public class ULTInfo {
    /**
     * currentlevel is text, so a caller needing a number must parse it and handle null or a
     * non-numeric value.
     */
    private String currentlevel;
    private String userid;
    private String nickname;
    private String tip;

    public String getCurrentlevel() {
        return currentlevel;
    }

    public void setCurrentlevel(String currentlevel) {
        this.currentlevel = currentlevel;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
