package lib.util;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays one audio file at a time (voice messages). Starting another file stops the one playing,
 * and the listener hears the stop as onFinish.
 */
public class MediaPlayerUtil {

    private static MediaPlayerUtil instance;

    private MediaPlayer player;

    private Listener listener;

    private MediaPlayerUtil() {
    }

    public static synchronized MediaPlayerUtil getInstance() {
        if (instance == null) {
            instance = new MediaPlayerUtil();
        }
        return instance;
    }

    /**
     * null stops the callbacks, e.g. when the screen that listened goes away.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Plays the local file or url from its start. A source that cannot be opened reports
     * onException.
     */
    public void play(String path) {
        stop();
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                release(mediaPlayer);
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                release(mediaPlayer);
                if (listener != null) {
                    listener.onException();
                }
                return true;
            }
        });
        try {
            mp.setDataSource(path);
            mp.prepare();
            mp.start();
        } catch (IOException | RuntimeException e) {
            release(mp);
            if (listener != null) {
                listener.onException();
            }
            return;
        }
        if (listener != null) {
            listener.onStart();
        }
    }

    /**
     * Stops what is playing; onFinish tells the listener. Nothing happens when nothing plays.
     */
    public void stop() {
        MediaPlayer mp = player;
        if (mp == null) {
            return;
        }
        release(mp);
        if (listener != null) {
            listener.onFinish();
        }
    }

    private void release(MediaPlayer mp) {
        if (player == mp) {
            player = null;
        }
        try {
            mp.stop();
        } catch (IllegalStateException e) {
            // not started yet
        }
        mp.release();
    }

    /**
     * Playback callbacks, on the thread that plays (the main thread for play and stop, the
     * player's looper for completion and errors). Override the ones needed.
     */
    public static class Listener {

        public void onStart() {
        }

        public void onFinish() {
        }

        public void onException() {
        }
    }
}
