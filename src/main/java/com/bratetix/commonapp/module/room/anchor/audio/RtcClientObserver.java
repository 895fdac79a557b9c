/*
 * Passes RTC client queries and events back to the activity: auto-publish happens only while the
 * user is on a mic, and bandwidth reports go to onSelfVolumnChange.
 */
package com.bratetix.commonapp.module.room.anchor.audio;

import com.bratetix.rtcowt.OWTClientObserver;

class RtcClientObserver extends OWTClientObserver {

    final AudioPushActivity activity;

    RtcClientObserver(AudioPushActivity ctx) {
        activity = ctx;
    }

    @Override
    public boolean isAutoPublish() {
        return activity.isOnMic();
    }

    @Override
    public void onBandwidthChanged(double bandwidth) {
        activity.onSelfVolumnChange(bandwidth);
    }
}
