/*
 * Carries the won gift's id, image and price as plain strings; the price is not parsed here, so
 * reading it as a number is left to the caller.
 */
package com.bratetix.live.entity;

/**
 * A game win tip (gamewintip): the gift won.
 */
public class GameWinInfo {
    private String giftid;
    private String giftimg;
    private String giftprice;

    public String getGiftid() {
        return giftid;
    }

    public void setGiftid(String giftid) {
        this.giftid = giftid;
    }

    public String getGiftimg() {
        return giftimg;
    }

    public void setGiftimg(String giftimg) {
        this.giftimg = giftimg;
    }

    public String getGiftprice() {
        return giftprice;
    }

    public void setGiftprice(String giftprice) {
        this.giftprice = giftprice;
    }
}
