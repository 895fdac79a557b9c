/*
 * Runnable wrapper that calls hideFollowTip on the activity when run, so that call can be posted
 * or delayed.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

class HideFollowTipRunnable implements Runnable {
    final FullScreenPullActivity activity;

    HideFollowTipRunnable(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.hideFollowTip();
    }
}
