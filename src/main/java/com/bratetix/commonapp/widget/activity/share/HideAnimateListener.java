package com.bratetix.commonapp.widget.activity.share;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Closes the chooser once its panel has slid out.
 */
class HideAnimateListener extends AnimatorListenerAdapter {
    final ShareChooseActivity activity;

    HideAnimateListener(ShareChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.finish();
    }
}
