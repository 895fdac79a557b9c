/*
 * Resends a stored text message by copying its text into the fragment, sending it again, updating
 * the same row with the result and posting userChatData.
 */
package com.bratetix.commonapp.module.message.chat;

import org.greenrobot.eventbus.EventBus;

class ResendTextRunnable implements Runnable {

    final ChatFragment fragment;

    ResendTextRunnable(ChatFragment chatFragment) {
        fragment = chatFragment;
    }

    @Override
    public void run() {
        fragment.mSendTxt = fragment.mOperateChat.text;
        fragment.mOperateChat.success = fragment.sendXmppTxt();
        fragment.getChatDao().update(fragment.mOperateChat);
        EventBus.getDefault().post(fragment.userChatData);
    }
}
