/*
 * Handles events from the secret-mode seat view for AudioPullActivity. Changes to the user's own
 * mic or mute update the bottom icon and the local mute, and seat clicks open user info. Each
 * override runs the base handling first, except onSeatClick.
 */
package com.bratetix.commonapp.module.room.viewer.audio;

import com.bratetix.commonapp.module.room.extra.audio.userview.SecretUserView;

import lib.util.StringUtil;

class AudioSecretUserListener extends SecretUserView.SeatListener {
    final AudioPullActivity activity;

    AudioSecretUserListener(AudioPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelfMuteChanged(boolean mute) {
        super.onSelfMuteChanged(mute);
        if (mute) {
            activity.muteSelf(false);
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
    public void onSeatClick(String userid, boolean on, boolean forbidSpeak, int count) {
        // Clicks on empty seats are ignored. For another user, the seat data from findUserById is
        // passed along, while the user's own seat passes null.
        if (!StringUtil.isEmptyOrNull(userid)) {
            if (userid.equals(activity.mUserInfo.userid)) {
                activity.showUserInfo(userid, null, false);
            } else {
                activity.showUserInfo(userid, activity.voiceUserViewControl.findUserById(userid), false);
            }
        }
    }
}
