/*
 * Once the media player has prepared the stream, this sizes the video, starts playback, swaps the
 * cover for the screen background, marks the room ready and checks for a 4G network.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.ksyun.media.player.IMediaPlayer;

class PreparedListener implements IMediaPlayer.OnPreparedListener {
    final FullScreenPullActivity activity;

    PreparedListener(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(IMediaPlayer player) {
        this.activity.changeVideoSize(player);
        this.activity.vv_live.start();
        this.activity.showScreenBg();
        this.activity.hideCover();
        this.activity.roomInitOK();
        this.activity.checkNetIs4G();
    }
}
