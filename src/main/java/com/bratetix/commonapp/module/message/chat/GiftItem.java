/*
 * Holds one pending gift's id, name, picture and count, all as strings.
 */
package com.bratetix.commonapp.module.message.chat;

public class GiftItem {
    public String giftId;
    public String giftName;
    public String giftPic;
    public String giftCount;
}
