/*
 * When run, installs a new RtcPublishListener on the shared RtcClient; that listener reaches the
 * activity through this starter's field.
 */
package com.bratetix.commonapp.module.room.anchor.audio;

import com.bratetix.rtcowt.RtcClient;

class RtcPublishStarter implements Runnable {

    final AudioPushActivity activity;

    RtcPublishStarter(AudioPushActivity ctx) {
        activity = ctx;
    }

    @Override
    public void run() {
        RtcClient.getInstance().setPublishListener(new RtcPublishListener(this));

    }
}
