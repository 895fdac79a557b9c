/*
 * Carries a handed-out red packet's sender and room details as plain strings, plus a nested
 * CostumFlyMsgExtra for the fly item it makes and a service flag, each behind a getter and setter.
 */
package com.bratetix.live.entity;

/**
 * A red packet that was handed out (alluserInfoUpdate HBF).
 */
public class HBFInfo {
    private String time;
    private String fromname;
    private String fromid;
    private String word;
    private String uuid;
    private String fromyue;
    private String roomnumber;
    /**
     * Stays null unless a setter or parser supplies it, so check it before reading its keys.
     */
    private CostumFlyMsgExtra extra;
    /**
     * A primitive, so it reads false when never set.
     */
    private boolean service;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getFromname() {
        return fromname;
    }

    public void setFromname(String fromname) {
        this.fromname = fromname;
    }

    public String getFromid() {
        return fromid;
    }

    public void setFromid(String fromid) {
        this.fromid = fromid;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getFromyue() {
        return fromyue;
    }

    public void setFromyue(String fromyue) {
        this.fromyue = fromyue;
    }

    public String getRoomnumber() {
        return roomnumber;
    }

    public void setRoomnumber(String roomnumber) {
        this.roomnumber = roomnumber;
    }

    public CostumFlyMsgExtra getExtra() {
        return extra;
    }

    public void setExtra(CostumFlyMsgExtra extra) {
        this.extra = extra;
    }

    public boolean isService() {
        return service;
    }

    public void setService(boolean service) {
        this.service = service;
    }
}
