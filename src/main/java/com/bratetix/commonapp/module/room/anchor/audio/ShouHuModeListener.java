/*
 * Handles the ShouHu-mode seat view on the anchor screen by mapping its callbacks onto
 * AudioPushActivity. The ShouHu entry opens that list for the room, and seat changes drive the mic
 * switch. Host seat and seat clicks are routed the same way as in the other seat listeners.
 */
package com.bratetix.commonapp.module.room.anchor.audio;

import com.bratetix.commonapp.module.room.extra.audio.userview.ShouHuModeView;

import lib.util.StringUtil;

class ShouHuModeListener extends ShouHuModeView.SeatListener {
    final AudioPushActivity activity;

    ShouHuModeListener(AudioPushActivity ctx) {
        activity = ctx;
    }

    @Override
    public void onShouHuClick() {
        super.onShouHuClick();
        // A tap while mixuserListView is null does nothing.
        if (activity.mixuserListView != null) {
            activity.mixuserListView.showShouHuList(activity.mRoomNumber);
        }
    }

    @Override
    public void onSelfOnMicChanged(boolean open) {
        super.onSelfOnMicChanged(open);
        activity.bottomIconView.showMicSwitch(open);
        // The mic switch follows the new seat state, and muteSelf(false) runs on either branch.
        if (open) {
            activity.muteSelf(false);
        } else {
            activity.muteSelf(false);
        }
    }

    @Override
    public void onZhuChiClick(String userID, String nickname) {
        // An empty id opens seat management for the owner position, the user's own id gives the
        // step-down prompt, and any other id opens a profile.
        if (!StringUtil.isEmptyOrNull(userID)) {
            if (activity.mUserInfo.userid.equals(userID)) {//点自己，弹出下麦提示
                activity.showXiaMaiApplyTip();
            } else {
                activity.showUserInfo(userID, null, false);
            }
        } else {
            activity.showMaiWeiManage(activity.voiceUserViewControl.getOwnerPositionKey());
        }
    }

    @Override
    public void onSelfMuteChanged(boolean open) {
        super.onSelfMuteChanged(open);
        // A closing change leaves the mute state untouched.
        if (open) {
            activity.muteSelf(false);
        }
    }

    @Override
    public void onSeatClick(String userid, boolean Cameraopen, boolean onMic, int positionIndex) {
        activity.onUserClickCheck(userid, Cameraopen, onMic, positionIndex);
    }
}
