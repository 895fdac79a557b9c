/*
 * Runnable that, when run, refreshes the activity's shouhuLuxView; it holds no state besides the
 * activity.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

class ShouhuLuxRefreshRunnable implements Runnable {
    final FullScreenPullActivity activity;

    ShouhuLuxRefreshRunnable(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.shouhuLuxView.refresh();
    }
}
