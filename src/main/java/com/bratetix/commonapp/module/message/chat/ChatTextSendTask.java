/*
 * Runnable that sends the fragment's pending text chat over XMPP, saves whether it succeeded on
 * the record and posts userChatData on EventBus.
 */
package com.bratetix.commonapp.module.message.chat;

import org.greenrobot.eventbus.EventBus;

/**
 * 发送文本
 */
class ChatTextSendTask implements Runnable {

    final ChatFragment fragment;

    ChatTextSendTask(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The text to send is read from the record's address field into mSendTxt ahead of the send
        // call.
        fragment.mSendTxt = fragment.mOperateChat.address;
        fragment.mOperateChat.success = fragment.sendXmppTxt();
        fragment.getChatDao().update(fragment.mOperateChat);
        EventBus.getDefault().post(fragment.userChatData);
    }
}
