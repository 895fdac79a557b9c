/*
 * Handles the room's more-functions dialog: it updates player and gift display state on the
 * activity or sends LianMai messages, then syncs the dialog with the new state. Each override
 * calls the base callback first.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.room.dialog.morefunction.MoreFunctionDialog;

class RoomFunctionCallback extends MoreFunctionDialog.MoreFunctionCallback {

    final FullScreenPullActivity activity;

    RoomFunctionCallback(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMuteChanged(boolean mute) {
        super.onMuteChanged(mute);
        // mute true becomes 0 and false becomes 1 in the value passed to setPlayerMute.
        activity.vv_live.setPlayerMute(mute ? 0 : 1);
    }

    @Override
    public void onAdminListOpen() {
        super.onAdminListOpen();
        activity.openAdminList();
    }

    @Override
    public void onLuxGiftToggled() {
        super.onLuxGiftToggled();
        // Flips the state first, then reads it back, so the toast and the dialog below both
        // reflect the new value.
        activity.luxGiftView.setLuxGiftOn(!(activity.luxGiftView.isLuxGiftOn()));
        // Turned on shows ROOM_tip_13 and turned off shows ROOM_tip_14.
        if (activity.luxGiftView.isLuxGiftOn()) {
            activity.showToastShort(activity.getResources().getString(R.string.ROOM_tip_13));
        } else {
            activity.showToastShort(activity.getResources().getString(R.string.ROOM_tip_14));
        }
        // Keeps the dialog's switch matching the view's state after the flip.
        activity.mRoomFunctionDialog.setLuxGiftOn(activity.luxGiftView.isLuxGiftOn());
    }

    @Override
    public void onGameListOpen() {
        super.onGameListOpen();
        activity.showGameList();
    }

    @Override
    public void onGiftTipToggled() {
        super.onGiftTipToggled();
        // Same flip-then-read order as the lux gift toggle; on shows ROOM_tip_11 and off shows
        // ROOM_tip_12.
        activity.luxGiftView.setGiftTipOn(!(activity.luxGiftView.isGiftTipOn()));
        if (activity.luxGiftView.isGiftTipOn()) {
            activity.showToastShort(activity.getResources().getString(R.string.ROOM_tip_11));
        } else {
            activity.showToastShort(activity.getResources().getString(R.string.ROOM_tip_12));
        }
        // Syncs the dialog with the gift tip state read back after the flip.
        activity.mRoomFunctionDialog.setGiftTipOn(activity.luxGiftView.isGiftTipOn());
    }

    @Override
    public void onPkEdit() {
        super.onPkEdit();
        // During RTC time the PK editor is not shown, though the base callback has already run.
        if (activity.isInRTCTime()) {
            return;
        }
        activity.showPkEdit();
    }

    @Override
    public void onConnectStepB() {
        super.onConnectStepB();
        // Same RTC-time early return as onPkEdit; outside it this sends the user LianMai apply
        // also used by LianMaiStartCallback.
        if (activity.isInRTCTime()) {
            return;
        }
        activity.roomConnectHelper.sendUserLianMaiApply(activity.mRoomInfo.userid, activity.mUserInfo.usernumber, activity.mUserInfo.userid, activity.mUserInfo.update_avatar_time, activity.mUserInfo.nickname);
    }

    @Override
    public void onConnectStepC() {
        super.onConnectStepC();
        // Same RTC-time early return; outside it this sends the plain LianMai apply with room
        // number and viewer identity.
        if (activity.isInRTCTime()) {
            return;
        }
        activity.roomConnectHelper.sendLianMaiApply(activity.mRoomNumber, activity.mUserInfo.usernumber, activity.mUserInfo.nickname);
    }

    @Override
    public void onVideoToggled() {
        super.onVideoToggled();
        // Flips isVideoOn before toggleVideo and before syncing the dialog, so both come after the
        // flag holds its new value.
        activity.isVideoOn = !activity.isVideoOn;
        activity.toggleVideo();
        activity.mRoomFunctionDialog.setVideoOn(activity.isVideoOn);
    }
}
