/*
 * Reacts to the team PK view's callbacks by driving the activity's room connection and its audio
 * and video switching. Most actions need the activity's mTeamPkStartInfo, which is null before a
 * PK is set up, and several behave differently for the mIsZhuChi user. Joining switches the viewer
 * from the pulled stream to an RTC channel, and leaving switches back.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.room.extra.likeyy.view.LianMaiPkView;

class LianMaiPkListener extends LianMaiPkView.LianMaiPkListener {
    final FullScreenPullActivity activity;

    LianMaiPkListener(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStartClick() {
        super.onStartClick();
        // Without PK start info there is no PK id to act on, so the click does nothing.
        if (this.activity.mTeamPkStartInfo == null)
            return;
        // For pk_type 1 the view enters its prepare state and a ready message is sent; any other
        // type starts the room PK directly with the room number and PK id.
        if (this.activity.mTeamPkStartInfo.pk_type == 1) {
            this.activity.lianmaiPkView.prepareStart();
            this.activity.roomConnectHelper.sendTeamPkReady();
            return;
        }
        this.activity.roomConnectHelper.startRoomPk(this.activity.mRoomNumber, this.activity.mTeamPkStartInfo.id);
    }

    @Override
    public void onMicUserClick(String userId, boolean isLeft, boolean isMuted, int position) {
        super.onMicUserClick(userId, isLeft, isMuted, position);
        this.activity.showMicUser(userId, isLeft, isMuted, position);
    }

    @Override
    public void onMuteChanged(boolean muted) {
        super.onMuteChanged(muted);
        // The mIsZhuChi user skips this; for others only a change to muted calls muteSelf, and
        // unmuting is not acted on here.
        if (this.activity.mIsZhuChi)
            return;
        if (muted)
            this.activity.muteSelf();
    }

    @Override
    public void onJoinTeamClick(boolean joinLeft, boolean joinRight) {
        super.onJoinTeamClick(joinLeft, joinRight);
        // Joining a team needs a PK first; without one a short toast from the string resources is
        // shown.
        if (this.activity.mTeamPkStartInfo == null) {
            this.activity.showToastShort(this.activity.getResources().getString(R.string.lianmaipk_jointeam_pre_tip));
            return;
        }
        // Left maps to the blue team and right to the red; if both flags are set only the blue
        // join is sent, and if neither is set nothing is sent.
        if (joinLeft) {
            this.activity.roomConnectHelper.sendJoinBlueTeam(this.activity.mTeamPkStartInfo.id);
            return;
        }
        if (joinRight) {
            this.activity.roomConnectHelper.sendJoinRedTeam(this.activity.mTeamPkStartInfo.id);
        }
    }

    @Override
    public void onDownMicClick() {
        super.onDownMicClick();
        this.activity.roomConnectHelper.sendMicCancel(this.activity.mUserInfo.usernumber);
    }

    @Override
    public void onJoinChanged(boolean joined) {
        super.onJoinChanged(joined);
        // The mIsZhuChi user keeps the icon mode and the stream unchanged.
        if (this.activity.mIsZhuChi)
            return;
        this.activity.bottomIconView.setLianMaiMode(joined);
        if (joined) {
            // Switch from the pulled stream to the RTC channel
            this.activity.stopVideo();
            // For a luan-dou PK the channel joins both room numbers with "pk", e.g. rooms 100 and
            // 200 give "100pk200"; otherwise the room's own number is the channel.
            if (this.activity.isLuanDouPk()) {
                this.activity.startRTC(this.activity.mTeamPkStartInfo.left_roomnumber + "pk" + this.activity.mTeamPkStartInfo.right_roomnumber);
            } else {
                this.activity.startRTC(this.activity.mRoomNumber);
            }
            // The user enters the channel muted, and paging stays disabled until the user leaves.
            this.activity.muteSelf();
            this.activity.enablePager(false);
        } else {
            // Leaving stops RTC before the pulled stream restarts, then paging is enabled again.
            this.activity.stopRTC();
            this.activity.startVideo();
            this.activity.enablePager(true);
        }
    }

    @Override
    public void onUpMicClick() {
        super.onUpMicClick();
        this.activity.roomConnectHelper.sendMicApply(this.activity.mUserInfo.usernumber, this.activity.mUserInfo.nickname);
    }

    @Override
    public void onEndClick() {
        super.onEndClick();
        this.activity.roomConnectHelper.sendTeamPkOver();
    }

    @Override
    public void onQueryClick() {
        // Requests a team PK start with the fixed string "10" and the room number.
        this.activity.roomConnectHelper.sendTeamPkStart("10", this.activity.mRoomNumber);
    }

    @Override
    public void onFinishClick() {
        super.onFinishClick();
        // Only the mIsZhuChi user, and only while a PK is set up, sends the end message.
        if ((this.activity.mIsZhuChi) && (this.activity.mTeamPkStartInfo != null))
            this.activity.roomConnectHelper.sendTeamPkEnd(this.activity.mTeamPkStartInfo.id);
    }

    @Override
    public void onCloseClick() {
        super.onCloseClick();
        // The view is hidden for every user, but only the mIsZhuChi user also sends the over
        // message.
        this.activity.hideLianMaiPkView();
        if (this.activity.mIsZhuChi)
            this.activity.roomConnectHelper.sendTeamPkOver();
    }
}
