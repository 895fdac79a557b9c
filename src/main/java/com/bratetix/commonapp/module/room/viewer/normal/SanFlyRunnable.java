/*
 * Runnable for one SAN fly message: it lowers the running thread to background priority 10, then
 * passes the info's extra, message, sender id and state to formatFlyItem with constant 1.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import android.os.Process;

import com.bratetix.live.entity.SANInfo;

class SanFlyRunnable implements Runnable {
    final SANInfo info;
    final FullScreenPullActivity activity;

    SanFlyRunnable(FullScreenPullActivity activity, SANInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void run() {
        Process.setThreadPriority(10);
        this.activity.formatFlyItem(this.info.getExtra(), 1, this.info.getMsg(), this.info.getFromid(), this.info.getState());
    }
}
