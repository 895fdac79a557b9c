/*
 * Turns admin dialog actions into room connection messages or list openings on the activity.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.module.room.operate.AdminManageDialog;

class RoomAdminCallback extends AdminManageDialog.RoomAdminActionCallback {

    final FullScreenPullActivity activity;

    RoomAdminCallback(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRoomCallStop() {
        // Sends an end with no arguments; the base callback is not called.
        activity.roomConnectHelper.sendLianMaiEnd();
    }

    @Override
    public void onRoomKick(String userNumber) {
        // Sends a remove-black request for the user; the base callback is not called.
        activity.roomConnectHelper.sendRemoveBlack(userNumber);
    }

    @Override
    public void onAdminOpen() {
        super.onAdminOpen();
        // Opens the same admin list that RoomFunctionCallback.onAdminListOpen opens.
        activity.openAdminList();
    }

    @Override
    public void onBlackListOpen() {
        super.onBlackListOpen();
        activity.openBlackList();
    }

    @Override
    public void onAdminRemove(String userNumber) {
        super.onAdminRemove(userNumber);
        // Same set-admin request that AdminUserCallback sends.
        activity.roomConnectHelper.sendSetAdmin(activity.mRoomNumber, userNumber);
    }

    @Override
    public void onBlackUserAction(String userNumber, boolean black) {
        // The black flag is not read and the base callback is not called; this sends the same
        // set-admin request as onAdminRemove.
        activity.roomConnectHelper.sendSetAdmin(activity.mRoomNumber, userNumber);
    }
}
