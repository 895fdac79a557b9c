/*
 * Re-runs the activity's changeVideoSize with the player whenever the video size changes; the
 * reported width, height and aspect values are not used.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.ksyun.media.player.IMediaPlayer;

class VideoSizeChangedListener implements IMediaPlayer.OnVideoSizeChangedListener {
    final FullScreenPullActivity activity;

    VideoSizeChangedListener(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer player, int width, int height, int sarNum, int sarDen) {
        this.activity.changeVideoSize(player);
    }
}
