/*
 * Turns MarryLoveView game actions into room messages through roomConnectHelper and mirrors the
 * local user's seat state into media playback. Each game button maps to one send call, and join
 * and leave use the current user's usernumber. Mute and seat changes are ignored when the activity
 * is in the mIsZhuChi role. Otherwise, taking a seat stops video, joins RTC on the room number and
 * mutes the user, and leaving undoes those steps.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.module.room.extra.likeyy.view.MarryLoveView;

class FullScreenMarryLoveListener extends MarryLoveView.MarryLoveListener {
    final FullScreenPullActivity activity;

    FullScreenMarryLoveListener(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStartGame() {
        super.onStartGame();
        this.activity.roomConnectHelper.sendStartMarry();
    }

    @Override
    public void onByeGame() {
        super.onByeGame();
        this.activity.roomConnectHelper.sendMicCancel(this.activity.mUserInfo.usernumber);
    }

    @Override
    public void onJoinGame() {
        super.onJoinGame();
        // Joining sends gender along with usernumber and nickname, unlike the plain sendMicApply
        // used by the mic-wait list.
        this.activity.roomConnectHelper.sendMicApplyWithGender(this.activity.mUserInfo.usernumber, this.activity.mUserInfo.nickname, this.activity.mUserInfo.gender);
    }

    @Override
    public void onPublicGame() {
        super.onPublicGame();
        this.activity.roomConnectHelper.sendPublicResult();
    }

    @Override
    public void onAgainGame() {
        super.onAgainGame();
        this.activity.roomConnectHelper.sendMarryReady();
    }

    @Override
    public void onOverWedding() {
        this.activity.roomConnectHelper.sendMarryOver();
    }

    @Override
    public void onStartWedding() {
        super.onStartWedding();
        this.activity.roomConnectHelper.sendMarryEnd();
    }

    @Override
    public void onMuteChanged(boolean isMute) {
        super.onMuteChanged(isMute);
        // In the mIsZhuChi role nothing runs beyond the superclass, so muteSelf is reached only
        // for a non-zhuchi user who is muted.
        if (this.activity.mIsZhuChi) {
            return;
        }
        if (isMute) {
            this.activity.muteSelf();
        }
    }

    @Override
    public void onOnMicChanged(boolean used) {
        super.onOnMicChanged(used);
        if (this.activity.mIsZhuChi) {
            return;
        }
        this.activity.bottomIconView.setOnMic(used);
        // The RTC channel here is always mRoomNumber; there is no team PK channel name as in the
        // audio seat listener.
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
    public void onSeatClick(String userid, boolean isZhuChi, boolean isMe, int index) {
        super.onSeatClick(userid, isZhuChi, isMe, index);
        // The userid goes to showMicUser as given, empty or not, so every seat click reaches it.
        this.activity.showMicUser(userid, isZhuChi, isMe, index);
    }
}
