/*
 * Turns actions in the mic wait list panel into room requests. Joining and leaving use the
 * logged-in user's own details, while accept and reject act on the user id the panel supplies.
 */
package com.bratetix.commonapp.module.room.viewer.audio;

import com.bratetix.commonapp.widget.view.roomuser.micwaituser.MicWaitUserRL;

class AudioPullMicWaitUserListener extends MicWaitUserRL.MicWaitUserListener {

    final AudioPullActivity activity;

    AudioPullMicWaitUserListener(AudioPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMicWaitJoin() {
        super.onMicWaitJoin();
        // The join request carries own user number, nickname and gender from mUserInfo.
        this.activity.roomConnectHelper.sendMicApplyWithGender(activity.mUserInfo.usernumber, activity.mUserInfo.nickname, activity.mUserInfo.gender);
    }

    @Override
    public void onMicWaitLeave() {
        super.onMicWaitLeave();
        // Leaving cancels by own user number, not user id.
        this.activity.roomConnectHelper.sendMicCancel(activity.mUserInfo.usernumber);
    }

    @Override
    public void onMicWaitAccept(String userid) {
        super.onMicWaitAccept(userid);
        // Accept and reject forward the given id unchanged.
        this.activity.roomConnectHelper.sendMicAccept(userid);
    }

    @Override
    public void onMicWaitReject(String userid) {
        super.onMicWaitReject(userid);
        this.activity.roomConnectHelper.sendMicRefuse(userid);
    }

}
