/*
 * Maps mic-wait list actions to roomConnectHelper messages. Join and leave act for the current
 * user, with join sending both usernumber and nickname.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.widget.view.roomuser.micwaituser.MicWaitUserRL;

class MicWaitActionListener extends MicWaitUserRL.MicWaitUserListener {
    final FullScreenPullActivity activity;

    MicWaitActionListener(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMicWaitJoin() {
        super.onMicWaitJoin();
        this.activity.roomConnectHelper.sendMicApply(this.activity.mUserInfo.usernumber, this.activity.mUserInfo.nickname);
    }

    @Override
    public void onMicWaitLeave() {
        super.onMicWaitLeave();
        this.activity.roomConnectHelper.sendMicCancel(this.activity.mUserInfo.usernumber);
    }

    @Override
    public void onMicWaitAccept(String userNumber) {
        super.onMicWaitAccept(userNumber);
        this.activity.roomConnectHelper.sendMicAccept(userNumber);
    }

    @Override
    public void onMicWaitReject(String userNumber) {
        super.onMicWaitReject(userNumber);
        this.activity.roomConnectHelper.sendMicRefuse(userNumber);
    }
}
