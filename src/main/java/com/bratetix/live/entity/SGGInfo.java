/*
 * Holds one gift event, with imgspath as a public list of points and the rest as private fields
 * behind plain accessors. Nearly every value is a String, counts and amounts included, and time is
 * the only primitive. Setters store values unchecked; String getters return null until set, and
 * getTime returns 0 until set.
 */
package com.bratetix.live.entity;

import java.util.ArrayList;

/**
 * A gift sent in the room (sendGiftResult, record prefix SGG). imgspath holds the road points of a
 * drawn gift, each point {x, y}.
 */
public class SGGInfo {
    /**
     * The only public field and the only one without accessors. It stays null unless assigned, and
     * an empty outer list holds no points. Example: [[10.0, 20.0], [15.5, 22.0]] is two points,
     * the first at x 10, y 20. A reader taking get(0) as x and get(1) as y therefore needs each
     * inner list to hold at least two entries.
     */
    public ArrayList<ArrayList<Float>> imgspath;
    private String giftimg;
    /**
     * giftcount is text, so code that multiplies or compares counts must parse it; a null or
     * non-numeric value would fail Integer.parseInt.
     */
    private String giftcount;
    private String toid;
    private String toname;
    private String fromid;
    private String fromlevel;
    private String fromlevelanchor;
    private String fromname;
    /**
     * reward_multiple and reward_money are stored as given; this class does not relate them or
     * compute either from the other.
     */
    private String reward_multiple;
    private String reward_money;
    private String giftid;
    private String giftflash;
    /**
     * fromyue, topoint, toyueadd, toyue, frombalance2 and roomUsersPoint are held as separate
     * Strings, and nothing here keeps them consistent with one another.
     */
    private String fromyue;
    private String topoint;
    private String toyueadd;
    private String toyue;
    private String frombalance2;
    private String roomUsersPoint;
    private String img;
    private String imgh;
    private String attach;
    private String state;
    /**
     * A long defaulting to 0, so a 0 cannot be told apart from a time that was never set; its unit
     * is not fixed by this class.
     */
    private long time;

    public String getGiftimg() {
        return giftimg;
    }

    public void setGiftimg(String giftimg) {
        this.giftimg = giftimg;
    }

    public String getGiftcount() {
        return giftcount;
    }

    public void setGiftcount(String giftcount) {
        this.giftcount = giftcount;
    }

    public String getToid() {
        return toid;
    }

    public void setToid(String toid) {
        this.toid = toid;
    }

    public String getToname() {
        return toname;
    }

    public void setToname(String toname) {
        this.toname = toname;
    }

    public String getFromid() {
        return fromid;
    }

    public void setFromid(String fromid) {
        this.fromid = fromid;
    }

    public String getFromlevel() {
        return fromlevel;
    }

    public void setFromlevel(String fromlevel) {
        this.fromlevel = fromlevel;
    }

    public String getFromlevelanchor() {
        return fromlevelanchor;
    }

    public void setFromlevelanchor(String fromlevelanchor) {
        this.fromlevelanchor = fromlevelanchor;
    }

    public String getFromname() {
        return fromname;
    }

    public void setFromname(String fromname) {
        this.fromname = fromname;
    }

    public String getReward_multiple() {
        return reward_multiple;
    }

    public void setReward_multiple(String reward_multiple) {
        this.reward_multiple = reward_multiple;
    }

    public String getReward_money() {
        return reward_money;
    }

    public void setReward_money(String reward_money) {
        this.reward_money = reward_money;
    }

    public String getGiftid() {
        return giftid;
    }

    public void setGiftid(String giftid) {
        this.giftid = giftid;
    }

    public String getGiftflash() {
        return giftflash;
    }

    public void setGiftflash(String giftflash) {
        this.giftflash = giftflash;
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

    public String getToyueadd() {
        return toyueadd;
    }

    public void setToyueadd(String toyueadd) {
        this.toyueadd = toyueadd;
    }

    public String getToyue() {
        return toyue;
    }

    public void setToyue(String toyue) {
        this.toyue = toyue;
    }

    public String getFrombalance2() {
        return frombalance2;
    }

    public void setFrombalance2(String frombalance2) {
        this.frombalance2 = frombalance2;
    }

    public String getRoomUsersPoint() {
        return roomUsersPoint;
    }

    public void setRoomUsersPoint(String roomUsersPoint) {
        this.roomUsersPoint = roomUsersPoint;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImgh() {
        return imgh;
    }

    public void setImgh(String imgh) {
        this.imgh = imgh;
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
