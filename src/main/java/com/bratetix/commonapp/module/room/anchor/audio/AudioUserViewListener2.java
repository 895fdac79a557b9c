/*
 * Receives the audio seat view's callbacks and turns them into calls on the AudioPushActivity it
 * holds, which owns all the state read here. Host seat clicks branch on whether the seat is filled
 * and whether it is the current user. Seat and mute changes drive the bottom mic switch and
 * muteSelf, and other seat clicks go straight to onUserClickCheck.
 */
package com.bratetix.commonapp.module.room.anchor.audio;

import com.bratetix.commonapp.module.room.extra.likeyy.view.AudioAUserView;

import lib.util.StringUtil;

class AudioUserViewListener2 extends AudioAUserView.Listener {
    final AudioPushActivity activity;

    AudioUserViewListener2(AudioPushActivity ctx) {
        activity = ctx;
    }

    @Override
    public void onZhuChiClick(String userID, String nickname) {
        // An empty or null id means the host seat is vacant, so seat management opens for the
        // owner position key instead of a profile.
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
    public void onZhuChiChanged(boolean open) {
        super.onZhuChiChanged(open);
        // The mic switch follows the new host seat state, and muteSelf(false) runs on either
        // branch.
        activity.bottomIconView.showMicSwitch(open);
        if (open) {
            activity.muteSelf(false);
        } else {
            activity.muteSelf(false);
        }
    }

    @Override
    public void onSelfMuteChanged(boolean open) {
        super.onSelfMuteChanged(open);
        if (open) {
            activity.muteSelf(false);
        }
    }

    @Override
    public void onMicClick(String userid, boolean Cameraopen, boolean onMic, int positionIndex) {
        activity.onUserClickCheck(userid, Cameraopen, onMic, positionIndex);
    }
}
