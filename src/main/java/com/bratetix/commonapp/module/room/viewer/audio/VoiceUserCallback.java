/*
 * Maps the mic management dialog's actions in the audio room to the activity: order assignment
 * goes through roomHelper, lock, mute, move and the full mic apply go through roomConnectHelper,
 * and info opens the user card. The uid argument is a position key in onOrderAssign, a seat value
 * for the lock request and the apply target elsewhere, so its meaning depends on the handler.
 */
package com.bratetix.commonapp.module.room.viewer.audio;

import com.bratetix.commonapp.module.room.extra.audio.dialog.MicManageDialog;
import com.bratetix.live.entity.MicStatusInfo;

class VoiceUserCallback extends MicManageDialog.MicManageListener {
    AudioPullActivity activity;

    VoiceUserCallback(AudioPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOrderAssign(String uid) {
        super.onOrderAssign(uid);
        // uid is looked up as a position key in voiceUserViewControl; an unknown key sends
        // nothing, while a match assigns the order to that user's userid in the current room.
        MicStatusInfo.User selectUser = activity.voiceUserViewControl.getUserByPositionKey(uid);
        if (selectUser != null) {
            activity.roomHelper.assignOrder(activity, selectUser.userid, activity.mRoomNumber);
        }
    }

    @Override
    public void onSetMic(String uid) {
        // Only the base handler runs; no request is sent.
        super.onSetMic(uid);
    }

    @Override
    public void onGoOnMic(String uid) {
        super.onGoOnMic(uid);
        // The apply carries the current user's number, nickname and gender, with uid passed as the
        // third argument.
        activity.roomConnectHelper.sendMicApplyFull(activity.mUserInfo.usernumber, activity.mUserInfo.nickname,
                uid, activity.mUserInfo.gender);
    }

    @Override
    public void onInfo(String uid) {
        super.onInfo(uid);
        activity.showUserInfo(uid, null, false);
    }

    @Override
    public void onLock(String uid, boolean isLock) {
        super.onLock(uid, isLock);
        if (isLock) {
            // isLock true locks and false unlocks, with uid sent as the seat value.
            activity.roomConnectHelper.sendMicLock(uid);
        } else {
            activity.roomConnectHelper.sendMicUnlock(uid);
        }
    }

    @Override
    public void onMove(String oldSeat, String uid) {
        super.onMove(oldSeat, uid);
        // Only oldSeat is sent; uid reaches the base handler but not the request.
        activity.roomConnectHelper.sendMicMove(oldSeat);
    }

    @Override
    public void onMute(String seatNumber, String uid, boolean isMute) {
        super.onMute(seatNumber, uid, isMute);
        // isMute true sends a mute for the seat and false an unmute; both requests carry only
        // seatNumber.
        if (isMute) {
            activity.roomConnectHelper.sendMicMute(seatNumber);
        } else {
            activity.roomConnectHelper.sendMicUnmute(seatNumber);
        }
    }
}
