/*
 * Runs the activity's resizeMsgMaxHeight when posted.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

class ResizeMsgRunnable implements Runnable {

    final FullScreenPullActivity activity;

    ResizeMsgRunnable(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.resizeMsgMaxHeight();
    }
}
