/*
 * Runnable for one HBF fly message: it lowers the running thread to background priority 10, then
 * passes the info's extra, word and sender id to formatFlyItem, with constant 2 and an empty
 * state.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import android.os.Process;

import com.bratetix.live.entity.HBFInfo;

class HbfFlyRunnable implements Runnable {
    final HBFInfo info;
    final FullScreenPullActivity activity;

    HbfFlyRunnable(FullScreenPullActivity activity, HBFInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void run() {
        Process.setThreadPriority(10);
        this.activity.formatFlyItem(this.info.getExtra(), 2, this.info.getWord(), this.info.getFromid(), "");
    }
}
