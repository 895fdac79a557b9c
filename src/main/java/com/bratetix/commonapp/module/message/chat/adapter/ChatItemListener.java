package com.bratetix.commonapp.module.message.chat.adapter;

import com.bratetix.smack.db.table.ChatTable;

/**
 * What a chat row asks of its screen.
 */
public class ChatItemListener {
    /**
     * The resend mark of a failed message was tapped.
     */
    public void onResend(ChatTable chat) {
    }
}
