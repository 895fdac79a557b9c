/*
 * On each content change, copies the device's music-stream volume into the publisher's music
 * volume while an RTC stream is live.
 */
package com.bratetix.commonapp.module.room.anchor.audio;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

class VolumeObserver extends ContentObserver {
    final AudioPushActivity activity;

    VolumeObserver(AudioPushActivity ctx, Handler handler) {
        super(handler);
        activity = ctx;
    }

    @Override
    public void onChange(boolean selfChange) {
        // Both guards must pass: with no publisher or with RTC off, there is nothing to update.
        if (activity.mPublisher == null) {
            return;
        }
        if (!activity.isRtcOn) {
            return;
        }
        AudioManager manager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        float max = manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float current = manager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The value is the ratio of current to maximum music volume; for example, 5 of 15 gives
        // 0.33.
        activity.mPublisher.setMusicVolume(current / max);
    }
}
