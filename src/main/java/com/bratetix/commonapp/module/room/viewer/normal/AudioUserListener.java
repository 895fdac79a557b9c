/*
 * Relays seat clicks and seat-state changes from AudioAUserView to the owning
 * FullScreenPullActivity. A click on an empty seat opens seat management, a click on one's own
 * seat opens the step-down tip, and a click on anyone else's seat opens that user's details. When
 * the local user's seat state flips, it switches between pulled video and an RTC session and locks
 * or unlocks the pager.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.module.room.extra.likeyy.view.AudioAUserView;

import lib.util.StringUtil;

class AudioUserListener extends AudioAUserView.Listener {
    final FullScreenPullActivity activity;

    AudioUserListener(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onZhuChiClick(String userid, String usernumber) {
        // An empty or null userid means the seat is vacant.
        if (!StringUtil.isEmptyOrNull(userid)) {
            if (this.activity.mUserInfo.userid.equals(userid)) {
                this.activity.showXiaMaiApplyTip();
            } else {
                this.activity.showUserInfo(userid, null, false);
            }
        } else {
            this.activity.showMaiWeiManage(AudioAUserView.SEAT_TYPE);
        }
    }

    @Override
    public void onZhuChiChanged(boolean used) {
        super.onZhuChiChanged(used);
        // The bottom bar's on-mic state is updated only when the activity is not in the mIsZhuChi
        // role.
        if (!this.activity.mIsZhuChi) {
            this.activity.bottomIconView.setOnMic(used);
        }
        if (used) {
            // Video stops before RTC starts, and the user is muted right after joining, so being
            // on the seat does not open the microphone by itself.
            this.activity.stopVideo();
            // For example, left_roomnumber "1001" and right_roomnumber "1002" give the channel
            // name "1001pk1002".
            if (this.activity.isLuanDouPk()) {
                // both rooms of the team PK share one RTC channel
                this.activity.startRTC(this.activity.mTeamPkStartInfo.left_roomnumber + "pk" + this.activity.mTeamPkStartInfo.right_roomnumber);
            } else {
                this.activity.startRTC(this.activity.mRoomNumber);
            }
            this.activity.muteSelf();
            this.activity.enablePager(false);
        } else {
            // Leaving undoes the join in reverse order: RTC stops first, then video resumes and
            // paging is re-enabled.
            this.activity.stopRTC();
            this.activity.startVideo();
            this.activity.enablePager(true);
        }
    }

    @Override
    public void onSelfMuteChanged(boolean isMute) {
        super.onSelfMuteChanged(isMute);
        // Only a mute triggers muteSelf here; an unmute makes no extra call.
        if (isMute) {
            this.activity.muteSelf();
        }
    }

    @Override
    public void onMicClick(String userid, boolean isZhuChi, boolean isMe, int index) {
        if (!StringUtil.isEmptyOrNull(userid)) {
            if (userid.equals(this.activity.mUserInfo.userid)) {
                this.activity.showXiaMaiApplyTip();
            } else {
                this.activity.showMicUser(userid, isZhuChi, isMe, index);
            }
        } else {
            // A vacant seat passes its index as text, so index 3 becomes "3", while the zhuchi
            // seat passes AudioAUserView.SEAT_TYPE instead.
            this.activity.showMaiWeiManage(String.valueOf(index));
        }
    }
}
