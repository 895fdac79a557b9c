/*
 * Routes the admin management dialog's actions for the audio room to the activity: refresh, mute,
 * set-admin and mic changes become roomConnectHelper requests, while the admin and black list
 * actions open the activity's lists after the base handler runs.
 */
package com.bratetix.commonapp.module.room.viewer.audio;

import com.bratetix.commonapp.module.room.popup.AdminManageDialog;

class AdminBlackListCallback extends AdminManageDialog.RoomAdminActionCallback {

    AudioPullActivity activity;

    AdminBlackListCallback(AudioPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.roomConnectHelper.requestRefresh();
    }

    @Override
    public void onMute(String uid) {
        activity.roomConnectHelper.sendForbidSpeak(uid);
    }

    @Override
    public void onAdminList() {
        super.onAdminList();
        activity.openAdminList();
    }

    @Override
    public void onBlackList() {
        super.onBlackList();
        activity.openBlackList();
    }

    @Override
    public void onSetAdmin(String uid) {
        super.onSetAdmin(uid);
        // Set-admin sends the activity's room number along with the uid, whereas mute sends only
        // the uid.
        activity.roomConnectHelper.sendSetAdmin(activity.mRoomNumber, uid);
    }

    @Override
    public void onSetMic(String uid, boolean isBlack) {
        // Sends setMicUser with the room number and uid for both values of isBlack.
        activity.roomConnectHelper.setMicUser(activity.mRoomNumber, uid);
    }
}
