/*
 * Decodes the audio room background into the activity's mAudioBgBM, then posts an
 * AudioBgBitmapData event.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.room.extra.audio.AudioBgBitmapData;

import lib.util.BitmapUtil;
import org.greenrobot.eventbus.EventBus;

class AudioBgLoader implements Runnable {

    final FullScreenPullActivity activity;

    AudioBgLoader(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Uses resToBitmapHD, not the resToBitmap used by the other loaders.
        activity.mAudioBgBM = BitmapUtil.resToBitmapHD(activity.getResources(), R.drawable.audio_room_bg);
        // Posted after the field is set so subscribers find it already assigned.
        EventBus.getDefault().post(new AudioBgBitmapData());
    }
}
