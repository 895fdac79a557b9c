/*
 * Formats a flying message item from an HBFInfo, passing type 2, the word, the sender id and an
 * empty state string. Before the work it lowers whichever thread runs the task to background
 * priority.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import android.os.Process;

import com.bratetix.live.entity.HBFInfo;

class HongBaoFlyTask implements Runnable {

    final FullScreenPushActivity activity;
    final HBFInfo info;

    HongBaoFlyTask(FullScreenPushActivity activity, HBFInfo info) {
        this.activity=activity;
        this.info=info;
    }

    @Override
    public void run() {
        Process
                .setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        activity.formatFlyItem(info.getExtra(), 2, info.getWord(), info.getFromid(), "");
    }
}
