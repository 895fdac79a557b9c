/*
 * Keeps the chat that Smack reports as created locally on the fragment as mChat; chats created by
 * the other side are ignored.
 */
package com.bratetix.commonapp.module.message.chat;

import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManagerListener;

class ChatCreatedListener implements ChatManagerListener {

    final ChatFragment fragment;

    ChatCreatedListener(ChatFragment chatFragment) {
        fragment = chatFragment;
    }

    @Override
    public void chatCreated(Chat chat, boolean b) {
        if (b) {
            fragment.mChat = chat;
        }
    }
}
