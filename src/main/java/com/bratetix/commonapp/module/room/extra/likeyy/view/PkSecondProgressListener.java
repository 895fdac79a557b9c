/*
 * Works like PkProgressListener but drives LianMaiPkView's second progress bar, so each animator
 * updates its own bar.
 */
package com.bratetix.commonapp.module.room.extra.likeyy.view;

import android.animation.ValueAnimator;

class PkSecondProgressListener implements ValueAnimator.AnimatorUpdateListener {
    final LianMaiPkView pkView;

    PkSecondProgressListener(LianMaiPkView lianMaiPkView) {
        this.pkView = lianMaiPkView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        long cr = animation.getCurrentPlayTime();
        // Elapsed milliseconds are subtracted from COUNTDOWN_TIME. For example, 1200 ms played
        // sets the bar to COUNTDOWN_TIME minus 1200.
        int now2 = LianMaiPkView.COUNTDOWN_TIME - (int) cr;
        pkView.secondProgressBar.setProgress(now2);
    }

}
