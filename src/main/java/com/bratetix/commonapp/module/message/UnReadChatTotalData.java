package com.bratetix.commonapp.module.message;

import java.io.Serializable;

/**
 * The unread count over all conversations.
 */
public class UnReadChatTotalData implements Serializable {
    public int unread;
}
