package com.bratetix.commonapp.module.room.viewer.audio;

import com.bratetix.commonapp.widget.view.roomuser.micwaituser.MicWaitUserRL;

/**
 * Relays mic-wait list actions to the room connection.
 */
class AudioPullMicWaitUserListener extends MicWaitUserRL.MicWaitUserListener {

    final AudioPullActivity activity;

    AudioPullMicWaitUserListener(AudioPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMicWaitUp() {
        super.onMicWaitUp();
        // Apply and cancel act on the current user's own number. Agree and refuse act on the
        // userid picked from the list.
        this.activity.roomConnectHelper.applyMicWait(activity.mUserInfo.usernumber, activity.mUserInfo.nickname, activity.mUserInfo.gender);
    }

    @Override
    public void onMicWaitCancel() {
        super.onMicWaitCancel();
        this.activity.roomConnectHelper.cancelMicWait(activity.mUserInfo.usernumber);
    }

    @Override
    public void onMicWaitUserAgree(String userid) {
        super.onMicWaitUserAgree(userid);
        this.activity.roomConnectHelper.agreeMicWait(userid);
    }

    @Override
    public void onMicWaitUserRefuse(String userid) {
        super.onMicWaitUserRefuse(userid);
        this.activity.roomConnectHelper.refuseMicWait(userid);
    }

}
