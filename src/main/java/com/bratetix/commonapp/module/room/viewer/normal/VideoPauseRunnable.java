/*
 * Posts the activity's video pause data to EventBus when run.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import org.greenrobot.eventbus.EventBus;

class VideoPauseRunnable implements Runnable {

    final FullScreenPullActivity activity;

    VideoPauseRunnable(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // thisVideoPauseData is called at run time, not when the runnable is built, so the event
        // carries the state current at that moment.
        EventBus.getDefault().post(activity.thisVideoPauseData());
    }
}
