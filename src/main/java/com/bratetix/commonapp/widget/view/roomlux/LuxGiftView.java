/*
 * Keeps a first-in, first-out queue of gift animation asset paths and plays them one at a time in
 * a full-size SVGAImageView child. showGift looks up the gift's flash in GiftCache, queues it and
 * calls playNext. playNext starts the next path only when nothing is playing and the view isn't
 * paused. A finished or failed animation clears playing and calls playNext again, so the queue
 * drains by itself. The view is GONE while the queue is empty.
 */
package com.bratetix.commonapp.widget.view.roomlux;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.bratetix.commonapp.cache.gift.GiftCache;
import com.bratetix.commonapp.pojo.gift.Gift;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.ArrayList;

import lib.util.StringUtil;

/**
 * Plays the animation (flash) of luxury gifts over the room, one after another. Both switches
 * are the user's: luxGiftOn plays the animations, giftTipOn shows gifts from the web panel.
 */
public class LuxGiftView extends FrameLayout {
    /**
     * Asset paths waiting to play, oldest at index 0.
     */
    private final ArrayList<String> queue = new ArrayList<>();
    private SVGAImageView svgaView;
    private SVGAParser parser;
    /**
     * True from taking a path until it finishes or fails to parse; it keeps two animations from
     * starting at once.
     */
    private boolean playing;
    private boolean luxGiftOn = true;
    private boolean paused;
    private boolean giftTipOn = true;

    public LuxGiftView(Context context) {
        super(context);
        init();
    }

    public LuxGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        svgaView = new SVGAImageView(getContext());
        addView(svgaView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        svgaView.setCallback(new SVGACallback() {
            @Override
            public void onPause() {
            }

            @Override
            public void onFinished() {
                // playing must be cleared before playNext, or playNext would return at once and
                // the queue would stall.
                playing = false;
                playNext();
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onStep(int frame, double percentage) {
            }
        });
        // Hidden until the first animation starts.
        setVisibility(GONE);
    }

    public boolean isLuxGiftOn() {
        return luxGiftOn;
    }

    public void setLuxGiftOn(boolean on) {
        luxGiftOn = on;
    }

    public boolean isGiftTipOn() {
        return giftTipOn;
    }

    public void setGiftTipOn(boolean on) {
        giftTipOn = on;
    }

    public boolean isPlaying() {
        return playing;
    }

    /** The chat screen's lifecycle: plays only between start and destroy, and not while paused. */
    public void start() {
        // start only clears paused and doesn't call playNext, so queued paths wait for the next
        // showGift or resume.
        paused = false;
    }

    public void pause() {
        // The running animation goes on; only the start of the next one is held back.
        paused = true;
    }

    public void resume() {
        paused = false;
        playNext();
    }

    public void destroy() {
        release();
    }

    public void showGift(String giftId) {
        showGift(giftId, false);
    }

    /**
     * Queues the gift's animation. A gift without one, or with the switch off, plays nothing;
     * fromWeb gifts also need giftTipOn.
     */
    public void showGift(String giftId, boolean fromWeb) {
        // For example, a web gift while giftTipOn is false returns here, before any lookup.
        if (!luxGiftOn || (fromWeb && !giftTipOn)) {
            return;
        }
        String flash = null;
        // A linear scan where the first matching id wins; an unknown id leaves flash null.
        for (Gift gift : GiftCache.getGiftCache(getContext())) {
            if (gift.id != null && gift.id.equals(giftId)) {
                flash = gift.flash;
                break;
            }
        }
        if (StringUtil.isEmptyOrNull(flash)) {
            return;
        }
        queue.add(flash);
        playNext();
    }

    private void playNext() {
        if (playing || paused) {
            return;
        }
        if (queue.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        // Taking from index 0 plays gifts in arrival order.
        String flash = queue.remove(0);
        playing = true;
        setVisibility(VISIBLE);
        // The parser is created on first use and reused after that.
        if (parser == null) {
            parser = new SVGAParser(getContext());
        }
        parser.decodeFromAssets(flash, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity entity) {
                svgaView.setImageDrawable(new SVGADrawable(entity));
                // One loop, so onFinished fires after one pass and moves the chain on.
                svgaView.setLoops(1);
                svgaView.startAnimation();
            }

            @Override
            public void onError() {
                // A path that won't parse is skipped, so it can't block the queue.
                playing = false;
                playNext();
            }
        });
    }

    public void release() {
        // Drops everything queued and stops the current animation.
        queue.clear();
        svgaView.stopAnimation(true);
    }
}
