/*
 * When run, joins the RTC room named by the fixed id string, using the current user's number as
 * identity and null as the last argument.
 */
package com.bratetix.commonapp.module.room.anchor.audio;

import com.bratetix.rtcowt.RtcClient;

class RtcPublishTask implements Runnable {
    final AudioPushActivity activity;

    RtcPublishTask(AudioPushActivity ctx) {
        activity = ctx;
    }

    @Override
    public void run() {
        RtcClient.getInstance().joinRoom("YOUR_OWT_ROOM_ID", activity.mUserInfo.usernumber, null);
    }
}
