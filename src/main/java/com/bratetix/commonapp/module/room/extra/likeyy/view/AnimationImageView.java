package com.bratetix.commonapp.module.room.extra.likeyy.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An ImageView that shows a frame animation (an animation-list drawable), such as a seat's
 * speaking wave.
 */
public class AnimationImageView extends AppCompatImageView {

    public AnimationImageView(Context context) {
        super(context);
    }

    public AnimationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimationImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the animation-list drawable resId; getAnimationDrawable then returns it.
     */
    public void setAnimationResId(int resId) {
        setImageResource(resId);
    }

    /**
     * The frame animation shown, or null when none is set.
     */
    public AnimationDrawable getAnimationDrawable() {
        Drawable drawable = getDrawable();
        if (drawable instanceof AnimationDrawable) {
            return (AnimationDrawable) drawable;
        }
        return null;
    }

    public void stopAnimation() {
        AnimationDrawable drawable = getAnimationDrawable();
        if (drawable != null) {
            drawable.stop();
        }
    }

    /**
     * Stops the animation and drops the drawable; setAnimationResId shows one again.
     */
    public void release() {
        stopAnimation();
        setImageDrawable(null);
    }
}
