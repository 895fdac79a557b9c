// Stand-in for the KSYun video player's view: decodes nothing; prepareAsync reports onPrepared and a 720x1280 size, start/stop set playing, a source is set only when idle.
package com.ksyun.media.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The view is its own player. No stream is opened: once a data source is set, prepareAsync
 * reports it prepared with a VIDEO_WIDTH x VIDEO_HEIGHT size; start and stop only mark it playing
 * or not.
 */
public class KSYTextureView extends FrameLayout implements IMediaPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener;
    public static final int VIDEO_WIDTH = 720;
    public static final int VIDEO_HEIGHT = 1280;
    private String dataSource;
    private boolean prepared;
    private boolean playing;

    public KSYTextureView(Context context) {
        super(context);
    }

    public KSYTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KSYTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public void setOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener listener) {
        this.onVideoSizeChangedListener = listener;
    }

    /**
     * As the player's: only an idle player (new, or reset) takes a source.
     */
    public void setDataSource(String path) {
        if (dataSource != null) {
            throw new IllegalStateException("setDataSource outside the idle state");
        }
        this.dataSource = path;
    }

    /**
     * Back to idle: no source, nothing prepared or playing.
     */
    public void reset() {
        handler.removeCallbacksAndMessages(null);
        dataSource = null;
        playing = false;
        prepared = false;
    }

    /**
     * onPrepared follows on the main thread once a data source is set.
     */
    public void prepareAsync() {
        if (dataSource == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                prepared = true;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(KSYTextureView.this);
                }
                if (onVideoSizeChangedListener != null) {
                    onVideoSizeChangedListener.onVideoSizeChanged(KSYTextureView.this, VIDEO_WIDTH, VIDEO_HEIGHT, 1, 1);
                }
            }
        });
    }

    public void start() {
        playing = prepared;
    }

    public void pause() {
        playing = false;
    }

    public void stop() {
        playing = false;
        prepared = false;
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        playing = false;
        prepared = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public String getDataSource() {
        return dataSource;
    }

    /**
     * @param mute the caller's own flag; there is no sound to mute.
     */
    public void setPlayerMute(int mute) {
    }

    @Override
    public int getVideoWidth() {
        return prepared ? VIDEO_WIDTH : 0;
    }

    @Override
    public int getVideoHeight() {
        return prepared ? VIDEO_HEIGHT : 0;
    }
}
