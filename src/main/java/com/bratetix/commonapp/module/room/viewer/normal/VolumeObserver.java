/*
 * Watches a content change and, while RTC publishing is active, sets the publisher's volume to the
 * music stream's current level as a fraction of its maximum.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

class VolumeObserver extends ContentObserver {

    final FullScreenPullActivity activity;

    VolumeObserver(FullScreenPullActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        // Does nothing unless a publisher exists and RTC is on.
        if (activity.mPublisher == null || !activity.isRtcOn) {
            return;
        }
        //得到当前音量
        AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        float max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float current = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Both values are floats, so the division keeps the fraction; for example level 6 of max
        // 15 gives 0.4.
        float per = current / max;
        activity.mPublisher.setVolume(per);
    }
}
