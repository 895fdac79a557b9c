/*
 * Finishes a hide of MixUserListView: when the hide animation stops, by ending or by being
 * cancelled, the view's onHideFinished runs.
 */
package com.bratetix.commonapp.widget.view.roomuser.mix;

import android.animation.Animator;

class HideAnimatorListener implements Animator.AnimatorListener {

    private final MixUserListView view;

    HideAnimatorListener(MixUserListView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.onHideFinished();
    }

    /**
     * Cancellation also ends the hide, so the panel still unregisters and turns invisible.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
        view.onHideFinished();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
