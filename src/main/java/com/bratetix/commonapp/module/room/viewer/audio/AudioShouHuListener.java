/*
 * Connects the ShouHu seat view to AudioPullActivity. The ShouHu entry opens the list for the
 * current room. Host-seat clicks choose between the step-down tip, user info and seat management.
 * Mic and mute changes update the bottom icon and the local mute. Other seat clicks go to
 * onUserClickCheck.
 */
package com.bratetix.commonapp.module.room.viewer.audio;

import com.bratetix.commonapp.module.room.extra.audio.userview.ShouHuModeView;

import lib.util.StringUtil;

class AudioShouHuListener extends ShouHuModeView.SeatListener {

    final AudioPullActivity activity;

    AudioShouHuListener(AudioPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShouHuClick() {
        super.onShouHuClick();
        // mixuserListView may be null here; in that case the click does nothing beyond the base
        // handling.
        if (activity.mixuserListView != null) {
            activity.mixuserListView.showShouHuList(activity.mRoomNumber);
        }
    }

    @Override
    public void onSelfOnMicChanged(boolean on) {
        super.onSelfOnMicChanged(on);
        activity.bottomIconView.setMicState(on);
        if (on) {
            activity.muteSelf(false);
        } else {
            activity.muteSelf(false);
        }
    }

    @Override
    public void onZhuChiClick(String userid, String nickname) {
        // Same rule as in the order room: the user's own id gives the step-down tip, another id
        // gives user info, and no id gives seat management at the owner's position.
        if (!StringUtil.isEmptyOrNull(userid)) {
            if (activity.mUserInfo.userid.equals(userid)) {
                activity.showXiaMaiApplyTip();
            } else {
                activity.showUserInfo(userid, null, false);
            }
        } else {
            activity.showMaiWeiManage(activity.voiceUserViewControl.getOwnerPositionKey());
        }
    }

    @Override
    public void onSelfMuteChanged(boolean mute) {
        super.onSelfMuteChanged(mute);
        if (mute) {
            activity.muteSelf(false);
        }
    }

    @Override
    public void onSeatClick(String userid, boolean on, boolean forbidSpeak, int count) {
        activity.onUserClickCheck(userid, on, forbidSpeak, count);
    }
}
