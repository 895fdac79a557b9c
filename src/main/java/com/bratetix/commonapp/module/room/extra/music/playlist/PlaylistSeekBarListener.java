/*
 * Maps the playlist screen's seek bar onto the device's music stream volume whenever the user
 * drags it.
 */
package com.bratetix.commonapp.module.room.extra.music.playlist;

import android.content.Context;
import android.media.AudioManager;
import android.widget.SeekBar;

/**
 * The volume bar sets the music volume, which the room's player follows.
 */
class PlaylistSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final MusicPlayListActivity activity;

    PlaylistSeekBarListener(MusicPlayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags change the volume, so setting the bar's position from code does not
        // change the volume.
        if (!fromUser) {
            return;
        }
        AudioManager manager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int max = manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Scales the bar's position to the stream's range and rounds it. For example, progress 50
        // of 100 with a max volume of 15 gives 7.5, which rounds to 8. Flag 0 shows no system
        // volume UI.
        manager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(max * progress / (float) seekBar.getMax()), 0);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
