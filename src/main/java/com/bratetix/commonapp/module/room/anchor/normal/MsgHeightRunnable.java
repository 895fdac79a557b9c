/*
 * Wraps the activity's resizeMsgMaxHeight in a Runnable, so the resize can be scheduled instead of
 * run at once.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

class MsgHeightRunnable implements Runnable{
    private final FullScreenPushActivity activity;

    MsgHeightRunnable(FullScreenPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.resizeMsgMaxHeight();
    }
}
