package com.bratetix.commonapp.module.message.chat;

import org.greenrobot.eventbus.EventBus;

/**
 * Resends a failed type 4 (location) row: its place and snapshot are restored from the stored row
 * and the row is updated in place.
 */
class ResendInviteRunnable implements Runnable {

    final ChatFragment fragment;

    ResendInviteRunnable(ChatFragment chatFragment) {
        fragment = chatFragment;
    }

    @Override
    public void run() {
        fragment.mMapPicPath = fragment.mOperateChat.file;
        fragment.mLocationTxt = fragment.mOperateChat.address;
        fragment.mLocationLat = fragment.mOperateChat.lat;
        fragment.mLocationLng = fragment.mOperateChat.lng;
        fragment.mOperateChat.success = fragment.sendXmppLocation();
        fragment.getChatDao().update(fragment.mOperateChat);
        EventBus.getDefault().post(fragment.userChatData);
    }
}
