/*
 * Task that hands an HBFInfo's extra, word and sender id to activity.formatFlyItem with type 2 and
 * an empty state string.
 */
package com.bratetix.commonapp.module.room.viewer.audio;

import android.os.Process;

import com.bratetix.live.entity.HBFInfo;

class FlyItemHBTask implements Runnable {
    AudioPullActivity activity;
    final HBFInfo info;

    FlyItemHBTask(AudioPullActivity activity, HBFInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void run() {
        // Lowers the priority of the thread it runs on before formatting.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        activity.formatFlyItem(info.getExtra(), 2, info.getWord(), info.getFromid(), "");
    }
}
