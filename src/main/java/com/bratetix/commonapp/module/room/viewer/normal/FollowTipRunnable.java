/*
 * Runnable that, when run, asks the owning full-screen activity to show its follow tip.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

class FollowTipRunnable implements Runnable {
    final FullScreenPullActivity activity;

    FollowTipRunnable(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.showFollowTip();
    }
}
