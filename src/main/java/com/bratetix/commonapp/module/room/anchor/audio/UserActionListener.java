/*
 * Carries out choices from MicManageDialog through roomConnectHelper and roomHelper. Each
 * callback's string is used directly as the seat or target argument of the matching command. Lock
 * and mute pick the on or off command from their boolean.
 */
package com.bratetix.commonapp.module.room.anchor.audio;

import com.bratetix.commonapp.module.room.extra.audio.dialog.MicManageDialog;
import com.bratetix.live.entity.MicStatusInfo;

class UserActionListener extends MicManageDialog.MicManageListener {

    final AudioPushActivity activity;

    UserActionListener(AudioPushActivity activity){
        this.activity=activity;
    }

    @Override
    public void onOrderAssign(String userid) {
        super.onOrderAssign(userid);
        // The userid parameter is used as a position key here; if no user sits there, no order is
        // assigned.
        MicStatusInfo.User user = activity.voiceUserViewControl.getUserByPositionKey(userid);
        if (user == null) {
            return;
        }
        activity.roomHelper.assignOrder(activity, user.userid, activity.mRoomNumber);
    }

    @Override
    public void onSetMic(String userid) {
        super.onSetMic(userid);
    }

    @Override
    public void onGoOnMic(String userid) {
        super.onGoOnMic(userid);
        // Applies for the given seat with the user's own number, nickname and gender.
        activity.roomConnectHelper.sendMicApplyFull(activity.mUserInfo.usernumber, activity.mUserInfo.nickname, userid, activity.mUserInfo.gender);

    }

    @Override
    public void onInfo(String userid) {
        super.onInfo(userid);
        activity.showUserInfo(userid, null,false);
    }

    @Override
    public void onLock(String userid, boolean lock) {
        super.onLock(userid, lock);
        if (lock) {
            activity.roomConnectHelper.sendMicLock(userid);
        } else {
            activity.roomConnectHelper.sendMicUnlock(userid);
        }
    }

    @Override
    public void onMove(String userid, String seatNum) {
        super.onMove(userid, seatNum);
        // Sends only downMic, using the userid parameter.
        activity.roomConnectHelper.downMic(userid);
    }

    @Override
    public void onMute(String userid, String seatNum, boolean mute) {
        super.onMute(userid, seatNum, mute);
        if (mute) {
            activity.roomConnectHelper.sendMicMute(userid);
        } else {
            activity.roomConnectHelper.sendMicUnmute(userid);
        }
    }
}
