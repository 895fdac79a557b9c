/*
 * Runnable that joins an RTC room under the user's number, passing null as the third argument; the
 * room id is a fixed string.
 */
package com.bratetix.commonapp.module.room.viewer.audio;

import com.bratetix.rtcowt.RtcClient;

class AudioRtcJoinTask implements Runnable {
    final AudioPullActivity activity;

    AudioRtcJoinTask(AudioPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String voiceTransRoomNumber = "YOUR_OWT_ROOM_ID";
        RtcClient.getInstance().joinRoom(voiceTransRoomNumber, activity.mUserInfo.usernumber, null);
    }
}
