/*
 * Runnable for one SFM fly message: it lowers the running thread to background priority 10, then
 * passes the info's extra, message, sender id and state to formatFlyItem with constant 0.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import android.os.Process;

import com.bratetix.live.entity.SFMInfo;

class SfmFlyRunnable implements Runnable {
    final SFMInfo info;
    final FullScreenPullActivity activity;

    SfmFlyRunnable(FullScreenPullActivity activity, SFMInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void run() {
        Process.setThreadPriority(10);
        this.activity.formatFlyItem(this.info.getExtra(), 0, this.info.getMsg(), this.info.getFromid(), this.info.getState());
    }
}
