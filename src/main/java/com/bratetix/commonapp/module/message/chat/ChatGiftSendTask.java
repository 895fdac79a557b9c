/*
 * Runnable that sends the fragment's pending gift chat over XMPP and stores the outcome.
 */
package com.bratetix.commonapp.module.message.chat;

import org.greenrobot.eventbus.EventBus;

/**
 * 发送礼物
 */
class ChatGiftSendTask implements Runnable {

    final ChatFragment fragment;

    ChatGiftSendTask(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Copies the gift fields of mOperateChat into the fragment's working fields before the
        // send call.
        fragment.mGiftId = fragment.mOperateChat.giftid;
        fragment.mGiftName = fragment.mOperateChat.giftname;
        fragment.mGiftPic = fragment.mOperateChat.giftpic;
        fragment.mGiftCount = fragment.mOperateChat.giftcount;
        fragment.mType = fragment.mOperateChat.type;
        // The send result is stored on the record and written through the DAO, and then
        // userChatData is posted on EventBus for subscribers.
        fragment.mOperateChat.success = fragment.sendXmppGift();
        fragment.getChatDao().update(fragment.mOperateChat);
        EventBus.getDefault().post(fragment.userChatData);
    }
}
