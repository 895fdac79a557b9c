package com.bratetix.commonapp.module.message.chat;

import java.io.Serializable;

/**
 * How often a picture may still be viewed, for the chat row at itemPosition.
 */
public class PicReviewCountItem implements Serializable {
    public int reviewCount;
    public int itemPosition;
    public boolean isScreenShot;
}
