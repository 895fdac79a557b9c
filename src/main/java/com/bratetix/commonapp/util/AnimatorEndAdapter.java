package com.bratetix.commonapp.util;

import android.animation.Animator;

/**
 * An animator listener for code that only needs the end: onEnd runs from onAnimationEnd, which
 * Android also calls after a cancel.
 */
public abstract class AnimatorEndAdapter implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        onEnd(animation);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    public abstract void onEnd(Animator animation);
}
