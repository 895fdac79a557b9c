package com.bratetix.commonapp.module.room.extra.audio.userview;

import android.animation.Animator;

import lib.util.ListUtil;

/**
 * When a couple's pulse ends, the next couple's plays; after the last one the panel hides.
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
        if (!ListUtil.isEmptyOrNull(view.lovers)) {
            view.lovers.remove(0);
        }
        view.playLoverAnimation();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
