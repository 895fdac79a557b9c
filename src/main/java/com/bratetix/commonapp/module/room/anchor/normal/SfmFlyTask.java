/*
 * Formats a flying message item from an SFMInfo with type 0, its message, sender id and state.
 * Before the work it drops whichever thread runs the task to background priority.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import android.os.Process;

import com.bratetix.live.entity.SFMInfo;

class SfmFlyTask implements Runnable {

    final FullScreenPushActivity activity;
    final SFMInfo info;

    SfmFlyTask(FullScreenPushActivity activity, SFMInfo info) {
        this.activity=activity;
        this.info=info;
    }

    @Override
    public void run() {
        Process
                .setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        activity.formatFlyItem(info.getExtra(), 0, info.getMsg(), info.getFromid(), info.getState());
    }
}
