/*
 * Wraps a refresh of the activity's shouhuLuxView in a Runnable, so it can be queued and run
 * later.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

class ShouhuLuxTask implements Runnable {

    final FullScreenPushActivity activity;

    ShouhuLuxTask(FullScreenPushActivity activity) {
        this.activity=activity;
    }

    @Override
    public void run() {
        activity.shouhuLuxView.refresh();
    }
}
