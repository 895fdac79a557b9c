package com.bratetix.commonapp.module.room.extra.audio.userview;

import android.animation.Animator;

/**
 * Plays the lover pulse again each time it ends, for as long as the view holds lovers.
 */
class WeddingAnimatorListener implements Animator.AnimatorListener {
    private final VoiceMarryView view;

    WeddingAnimatorListener(VoiceMarryView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.playLoverAnimation();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
