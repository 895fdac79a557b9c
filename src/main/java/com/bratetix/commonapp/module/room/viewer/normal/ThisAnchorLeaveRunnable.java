/*
 * Runnable that, when run, builds the activity's thisAnchorLeaveData and posts it to the default
 * EventBus for its subscribers.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import org.greenrobot.eventbus.EventBus;

class ThisAnchorLeaveRunnable implements Runnable {
    final FullScreenPullActivity activity;

    ThisAnchorLeaveRunnable(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        EventBus.getDefault().post(this.activity.thisAnchorLeaveData());
    }
}
