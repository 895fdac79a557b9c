/*
 * Formats a flying message item from a SANInfo with type 1, its message, sender id and state.
 * Before the work it lowers whichever thread runs the task to background priority.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import android.os.Process;

import com.bratetix.live.entity.SANInfo;

class SanFlyTask implements Runnable {

    final FullScreenPushActivity activity;
    final SANInfo info;

    SanFlyTask(FullScreenPushActivity activity, SANInfo info) {
        this.activity=activity;
        this.info=info;
    }

    @Override
    public void run() {
        Process
                .setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        activity.formatFlyItem(info.getExtra(), 1, info.getMsg(), info.getFromid(), info.getState());
    }
}
