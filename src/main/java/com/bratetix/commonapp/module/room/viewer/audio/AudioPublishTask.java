/*
 * Runnable that, when run, registers a new AudioPublishSuccessListener holding this task as the
 * RtcClient publish listener.
 */
package com.bratetix.commonapp.module.room.viewer.audio;

import com.bratetix.rtcowt.RtcClient;

class AudioPublishTask implements Runnable {
    final AudioPullActivity activity;

    AudioPublishTask(AudioPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        RtcClient.getInstance().setPublishListener(new AudioPublishSuccessListener(this));
    }
}
