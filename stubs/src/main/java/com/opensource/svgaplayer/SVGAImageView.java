// Stand-in for the SVGA animation player's view: an ImageView that shows no animation and reports the play's end.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * startAnimation plays for LOOP_MS per loop and then calls the callback's onFinished; 0 loops play
 * until stopAnimation. Nothing is drawn.
 */
public class SVGAImageView extends ImageView {
    /** How long one loop plays, in milliseconds. */
    public static final long LOOP_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int loops;
    private boolean clearsAfterStop = true;
    private SVGACallback callback;
    private final Runnable finish = new Runnable() {
        @Override
        public void run() {
            if (clearsAfterStop) {
                setImageDrawable(null);
            }
            if (callback != null) {
                callback.onFinished();
            }
        }
    };

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        setImageDrawable(videoItem == null ? null : new SVGADrawable(videoItem));
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void startAnimation() {
        handler.removeCallbacks(finish);
        if (loops > 0) {
            handler.postDelayed(finish, loops * LOOP_MS);
        }
    }

    public void stopAnimation(boolean clear) {
        handler.removeCallbacks(finish);
        if (clear) {
            setImageDrawable(null);
        }
    }
}
