package com.bratetix.commonapp.module.message.chat;

import java.io.Serializable;

/**
 * The answer to a gift charge made from a chat.
 */
public class GiftSendHttpResult implements Serializable {
    public boolean success;
}
