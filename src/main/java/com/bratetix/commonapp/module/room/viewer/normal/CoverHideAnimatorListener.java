/*
 * Clears and hides the activity's cover image once its animation stops, whether the animation ends
 * normally or is cancelled.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import android.animation.Animator;
import android.view.View;

class CoverHideAnimatorListener implements Animator.AnimatorListener {

    final FullScreenPullActivity activity;

    CoverHideAnimatorListener(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Dropping the bitmap reference before hiding lets the view stop holding the image once it
        // is gone.
        activity.iv_cover.setImageBitmap(null);
        activity.iv_cover.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Same steps as onAnimationEnd, so a cancelled animation leaves the cover in the same
        // hidden, empty state.
        activity.iv_cover.setImageBitmap(null);
        activity.iv_cover.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
