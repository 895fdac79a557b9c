package com.bratetix.commonapp.module.message.chat;

import java.io.Serializable;

/**
 * A gift bubble was tapped: its gift effect is to be played.
 */
public class GiftItemEvent implements Serializable {
    public String giftId;
}
