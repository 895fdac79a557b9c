// Stand-in for the KSYun video player's IMediaPlayer: a device/renderer that is not rebuilt; it has no video, so sizes are 0.
package com.ksyun.media.player;

public interface IMediaPlayer {

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer player);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer player, int width, int height, int sarNum, int sarDen);
    }

    int getVideoWidth();

    int getVideoHeight();
}
