/*
 * Holds one fly message as Strings plus one nested extra object, behind plain accessors. SANInfo
 * extends this class without adding anything, so any field added or renamed here changes both
 * message kinds. Setters store values unchecked, and getters return null until set.
 */
package com.bratetix.live.entity;

/**
 * A fly message (sendGiftResult, record prefix SFM).
 */
public class SFMInfo {
    private String roomnumber;
    private String msg;
    private String fromname;
    private String fromid;
    /**
     * fromyue, topoint, toyue and roomUsersPoint are kept as text, so a caller doing arithmetic
     * must parse them and handle null.
     */
    private String fromyue;
    private String topoint;
    private String toyue;
    private String roomUsersPoint;
    /**
     * The only non-String field. getExtra hands back this same reference, so changes made through
     * it show in this message.
     */
    private CostumFlyMsgExtra extra;
    private String state;

    public String getRoomnumber() {
        return roomnumber;
    }

    public void setRoomnumber(String roomnumber) {
        this.roomnumber = roomnumber;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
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

    public String getFromyue() {
        return fromyue;
    }

    public void setFromyue(String fromyue) {
        this.fromyue = fromyue;
    }

    public String getTopoint() {
        return topoint;
    }

    public void setTopoint(String topoint) {
        this.topoint = topoint;
    }

    public String getToyue() {
        return toyue;
    }

    public void setToyue(String toyue) {
        this.toyue = toyue;
    }

    public String getRoomUsersPoint() {
        return roomUsersPoint;
    }

    public void setRoomUsersPoint(String roomUsersPoint) {
        this.roomUsersPoint = roomUsersPoint;
    }

    public CostumFlyMsgExtra getExtra() {
        return extra;
    }

    public void setExtra(CostumFlyMsgExtra extra) {
        this.extra = extra;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
