package com.bratetix.commonapp.widget.view.roomlux;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.opensource.svgaplayer.SVGAImageView;

/**
 * Plays a gift's full-screen effect on an SVGA player, one at a time: between start and destroy,
 * and not while paused.
 */
public class LuxGiftView extends FrameLayout {
    private final SVGAImageView player;
    private boolean started;
    private boolean paused;

    public LuxGiftView(Context context) {
        this(context, null);
    }

    public LuxGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        player = new SVGAImageView(context);
        addView(player, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setVisibility(GONE);
    }

    public void start() {
        started = true;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        started = false;
        player.stopAnimation(true);
    }

    public void showGift(String giftId) {
        if (!started || paused) {
            return;
        }
        setVisibility(VISIBLE);
        player.startAnimation();
    }
}
