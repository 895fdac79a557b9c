/*
 * Chat item callback that runs the base handling and then passes the record the user asked to
 * resend to the fragment's resendMessage.
 */
package com.bratetix.commonapp.module.message.chat;

import com.bratetix.commonapp.module.message.chat.adapter.ChatItemListener;
import com.bratetix.smack.db.table.ChatTable;

class ChatResendListener extends ChatItemListener {

    final ChatFragment fragment;

    ChatResendListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResend(ChatTable chat) {
        super.onResend(chat);
        fragment.resendMessage(chat);
    }
}
