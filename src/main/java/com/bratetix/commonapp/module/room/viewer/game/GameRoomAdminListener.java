/*
 * Carries out room admin dialog actions for GameRoomActivity. Stop-show, forbid-speak, set-admin
 * and kick send messages through roomConnectHelper, and the last two include the room number. The
 * admin list and black list clicks open those lists. Only the list and set-admin handlers call the
 * base class.
 */
package com.bratetix.commonapp.module.room.viewer.game;

import com.bratetix.commonapp.module.room.dialog.AdminManageDialog;

class GameRoomAdminListener extends AdminManageDialog.RoomAdminActionCallback {
    final GameRoomActivity activity;

    GameRoomAdminListener(GameRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStopShowClick() {
        activity.roomConnectHelper.sendEndMessage();
    }

    @Override
    public void onForbidSpeakClick(String userid) {
        // Forbid-speak sends only the user id, without a room number.
        activity.roomConnectHelper.sendForbidSpeak(userid);
    }

    @Override
    public void onAdminListClick() {
        super.onAdminListClick();
        activity.openAdminList();
    }

    @Override
    public void onBlackListClick() {
        super.onBlackListClick();
        activity.openBlackList();
    }

    @Override
    public void onSetAdminClick(String loginuid) {
        super.onSetAdminClick(loginuid);
        activity.roomConnectHelper.sendSetAdmin(activity.mRoomNumber, loginuid);
    }

    @Override
    public void onKickClick(String loginuid, boolean connectGame) {
        activity.roomConnectHelper.sendKickOut(activity.mRoomNumber, loginuid);
    }
}
