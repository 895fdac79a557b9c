/*
 * Turns elapsed animation time into a countdown on LianMaiPkView's main progress bar.
 */
package com.bratetix.commonapp.module.room.extra.likeyy.view;

import android.animation.ValueAnimator;

class PkProgressListener implements ValueAnimator.AnimatorUpdateListener {
    final LianMaiPkView pkView;

    PkProgressListener(LianMaiPkView lianMaiPkView) {
        this.pkView = lianMaiPkView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        long cp = animation.getCurrentPlayTime();
        // Elapsed play time is in milliseconds, so progress drops by one per millisecond. After
        // 2500 ms it reads COUNTDOWN_TIME minus 2500.
        int now = LianMaiPkView.COUNTDOWN_TIME - (int) cp;
        pkView.progressBar.setProgress(now);
    }


}
