/*
 * Holds a refusal as three Strings behind plain accessors. Setters store values unchecked, getters
 * return null until set, and money stays text for callers to parse.
 */
package com.bratetix.live.entity;

/**
 * The anchor's refusal of a paid play (wan_jujue).
 */
public class WanRefuseInfo {
    private String msg;
    private String title;
    private String money;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
