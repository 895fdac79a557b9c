package com.bratetix.commonapp.module.room.extra.likeyy.view;

import android.animation.Animator;

import com.bratetix.commonapp.util.AnimatorEndAdapter;

/**
 * Plays the lover pulse again each time it ends, for as long as the view holds lovers.
 */
class AnimatorEndListener extends AnimatorEndAdapter {
    final MarryLoveView loveView;

    AnimatorEndListener(MarryLoveView marryLoveView) {
        this.loveView = marryLoveView;
    }

    @Override
    public void onEnd(Animator animation) {
        loveView.playLoverAnimation();
    }
}
