package com.bratetix.commonapp.module.message.chat;

import org.greenrobot.eventbus.EventBus;

class ResendFileRunnable implements Runnable {

    final ChatFragment fragment;

    ResendFileRunnable(ChatFragment chatFragment) {
        fragment = chatFragment;
    }

    @Override
    public void run() {
        // sendXmppFile takes no arguments, so path, interval and type are restored from the stored
        // row first. The existing row is updated in place.
        fragment.mFilePath = fragment.mOperateChat.file;
        fragment.mInterval = fragment.mOperateChat.interval;
        fragment.mType = fragment.mOperateChat.type;
        fragment.mOperateChat.success = fragment.sendXmppFile();
        fragment.getChatDao().update(fragment.mOperateChat);
        EventBus.c().c(fragment.userChatData);
    }
}
