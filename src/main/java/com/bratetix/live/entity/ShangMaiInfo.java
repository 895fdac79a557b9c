/*
 * index is an int defaulting to 0, so an instance whose index was never set reads as index 0;
 * XiaMaiInfo carries the same index field.
 */
package com.bratetix.live.entity;

/**
 * A user who joined the anchor's video (lianmai_user).
 */
public class ShangMaiInfo {
    private String usernumber;
    private String videourl;
    private int index;

    public String getUsernumber() {
        return usernumber;
    }

    public void setUsernumber(String usernumber) {
        this.usernumber = usernumber;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
