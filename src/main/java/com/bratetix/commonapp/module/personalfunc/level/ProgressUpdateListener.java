/*
 * Copies each animated value into the activity's level progress bar.
 */
package com.bratetix.commonapp.module.personalfunc.level;

import android.animation.ValueAnimator;

/**
 * Moves the level progress bar with the animator's value.
 */
class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final MyLevelActivity activity;

    ProgressUpdateListener(MyLevelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs an int animator such as ValueAnimator.ofInt; a float animator would throw
        // ClassCastException here.
        activity.progress.setProgress((Integer) animation.getAnimatedValue());
    }
}
