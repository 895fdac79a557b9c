/*
 * Wraps the activity's hidePkView in a Runnable, so the hide can be queued and run later.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

class HidePkViewTask implements Runnable {

    final FullScreenPushActivity activity;

    HidePkViewTask(FullScreenPushActivity activity) {
        this.activity=activity;
    }

    @Override
    public void run() {
        activity.hidePkView();
    }
}
