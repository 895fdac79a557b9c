package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.module.room.extra.likeyy.view.MarryLoveView;

/**
 * Forwards marry-love panel events to the activity: panel actions become room connection messages,
 * and mic and stream changes drive the local RTC state.
 */
class FullScreenMarryLoveListener extends MarryLoveView.MarryLoveListener {
    final FullScreenPullActivity activity;

    FullScreenMarryLoveListener(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConnectRequest() {
        super.onConnectRequest();
        this.activity.roomConnectHelper.sendConnectRequest();
    }

    @Override
    public void onMicOn() {
        super.onMicOn();
        this.activity.roomConnectHelper.sendXiaMai(this.activity.mUserInfo.usernumber);
    }

    @Override
    public void onInviteJoin() {
        super.onInviteJoin();
        this.activity.roomConnectHelper.sendMarryLoveJoin(this.activity.mUserInfo.usernumber, this.activity.mUserInfo.nickname, this.activity.mUserInfo.gender);
    }

    @Override
    public void onDisconnect() {
        super.onDisconnect();
        this.activity.roomConnectHelper.sendDisconnect();
    }

    @Override
    public void onCancelConnect() {
        super.onCancelConnect();
        this.activity.roomConnectHelper.sendCancelConnect();
    }

    @Override
    public void onHangUp() {
        this.activity.roomConnectHelper.sendHangUp();
    }

    @Override
    public void onMicStop() {
        super.onMicStop();
        this.activity.roomConnectHelper.sendMicStop();
    }

    @Override
    public void onMuteChanged(boolean isMute) {
        super.onMuteChanged(isMute);
        // The host (mIsZhuChi) skips local mute and stream handling. Only muting is applied here;
        // an unmute event changes nothing locally.
        if (this.activity.mIsZhuChi) {
            return;
        }
        if (isMute) {
            this.activity.muteSelf();
        }
    }

    @Override
    public void onStreamToggled(boolean used) {
        super.onStreamToggled(used);
        if (this.activity.mIsZhuChi) {
            return;
        }
        this.activity.bottomIconView.setOnMic(used);
        // Going on mic stops pulled video before joining RTC in mRoomNumber, starts muted and
        // locks the pager. Going off leaves RTC before video resumes.
        if (used) {
            this.activity.stopVideo();
            this.activity.startRTC(this.activity.mRoomNumber);
            this.activity.muteSelf();
            this.activity.enablePager(false);
        } else {
            this.activity.stopRTC();
            this.activity.startVideo();
            this.activity.enablePager(true);
        }
    }

    @Override
    public void onShowMicUser(String userid, boolean isZhuChi, boolean isMe, int index) {
        super.onShowMicUser(userid, isZhuChi, isMe, index);
        this.activity.showMicUser(userid, isZhuChi, isMe, index);
    }
}
