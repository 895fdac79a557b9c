/*
 * Bridges RTC client callbacks to AudioPullActivity: auto-publishing follows the activity's on-mic
 * state, and each bandwidth value is forwarded to onSelfVolumnChange.
 */
package com.bratetix.commonapp.module.room.viewer.audio;

import com.bratetix.rtcowt.OWTClientObserver;

class AudioOWTClientObserver extends OWTClientObserver {
    final AudioPullActivity activity;

    AudioOWTClientObserver(AudioPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isAutoPublish() {
        return activity.isOnMic();
    }

    @Override
    public void onBandwidthChanged(double bandWidth) {
        activity.onSelfVolumnChange(bandWidth);
    }
}
