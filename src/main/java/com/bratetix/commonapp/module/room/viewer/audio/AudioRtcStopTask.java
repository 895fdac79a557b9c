/*
 * Runnable whose run only releases the shared RtcClient instance obtained through getInstance.
 */
package com.bratetix.commonapp.module.room.viewer.audio;

import com.bratetix.rtcowt.RtcClient;

class AudioRtcStopTask implements Runnable {
    final AudioPullActivity activity;

    AudioRtcStopTask(AudioPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        RtcClient.getInstance().release();
    }
}
