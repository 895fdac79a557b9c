package com.bratetix.commonapp.module.message.chat;

import com.bratetix.commonapp.cache.user.UserCache;

import org.greenrobot.eventbus.EventBus;

import lib.util.DateUtil;

class ResendFileRunnable implements Runnable {

    final ChatFragment fragment;

    ResendFileRunnable(ChatFragment chatFragment) {
        fragment = chatFragment;
    }

    @Override
    public void run() {
        // sendXmppFile takes no arguments, so path, interval, type, the row's picture id and its
        // view-once count are restored from the stored row first, with a new upload name. The
        // existing row is updated in place.
        fragment.mFilePath = fragment.mOperateChat.file;
        fragment.selfItemId = fragment.mOperateChat.picid;
        fragment.mReviewCount = fragment.mOperateChat.reviewcount;
        fragment.fileRename = UserCache.getInstance().getCache().userid + "_" + DateUtil.getCurrentMS()
                + (fragment.mOperateChat.type == 2 ? ".mp3" : ".jpg");
        fragment.mInterval = fragment.mOperateChat.interval;
        fragment.mType = fragment.mOperateChat.type;
        fragment.mOperateChat.success = fragment.sendXmppFile();
        fragment.getChatDao().update(fragment.mOperateChat);
        EventBus.getDefault().post(fragment.userChatData);
    }
}
