/*
 * Watches for content changes and, on each one, sets the published stream's volume to the music
 * stream's current level divided by its maximum.
 */
package com.bratetix.commonapp.module.room.viewer.audio;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

class AudioVolumeObserver extends ContentObserver {
    final AudioPullActivity activity;

    AudioVolumeObserver(AudioPullActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        // Nothing happens before a publisher exists or while RTC is off. For example, a level of 7
        // out of a maximum of 15 gives 7/15 ≈ 0.47.
        if (activity.mPublisher != null && activity.isRtcOn) {
            AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            // Both values are held as floats, so the division keeps its fraction instead of
            // truncating to 0 or 1.
            float max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            float gain = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            activity.mPublisher.setVolume(gain / max);
        }
    }
}
