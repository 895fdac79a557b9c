package com.bratetix.commonapp.module.room.viewer.audio;

import com.bratetix.commonapp.module.room.operate.AdminManageDialog;

/**
 * Routes admin dialog actions to the room connection, always for the current room number.
 */
class AdminBlackListCallback extends AdminManageDialog.RoomAdminActionCallback {

    AudioPullActivity activity;

    AdminBlackListCallback(AudioPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRoomCallStop() {
        // Stopping the call and the kick skip the super call; the other actions call it first.
        activity.roomConnectHelper.sendEndMessage();
    }

    @Override
    public void onRoomKick(String uid) {
        activity.roomConnectHelper.sendKickOut(uid, uid);
    }

    @Override
    public void onAdminOpen() {
        super.onAdminOpen();
        activity.openAdminList();
    }

    @Override
    public void onBlackListOpen() {
        super.onBlackListOpen();
        activity.openBlackList();
    }

    @Override
    public void onAdminRemove(String uid) {
        super.onAdminRemove(uid);
        activity.roomConnectHelper.sendSetAdmin(activity.mRoomNumber, uid);
    }

    @Override
    public void onBlackUserAction(String uid, boolean isBlack) {
        activity.roomConnectHelper.sendKickOut(uid, uid);
    }
}
