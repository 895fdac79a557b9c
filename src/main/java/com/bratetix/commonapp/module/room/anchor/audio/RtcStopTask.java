/*
 * When run, releases the shared RtcClient instance; the activity field is held but not read.
 */
package com.bratetix.commonapp.module.room.anchor.audio;

import com.bratetix.rtcowt.RtcClient;

class RtcStopTask implements Runnable {
    final AudioPushActivity activity;

    RtcStopTask(AudioPushActivity ctx) {
        activity = ctx;
    }

    @Override
    public void run() {
        RtcClient.getInstance().release();
    }
}
