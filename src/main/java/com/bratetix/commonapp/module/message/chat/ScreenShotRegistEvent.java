package com.bratetix.commonapp.module.message.chat;

import java.io.Serializable;

/**
 * A view-once picture is being viewed: screenshots are watched for the row at itemPosition.
 */
public class ScreenShotRegistEvent implements Serializable {
    public int itemPosition;
}
