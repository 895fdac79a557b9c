/*
 * Task that hands an SFMInfo's extra, message, sender id and state to activity.formatFlyItem with
 * type 0, the same call FlyItemSANTask makes with type 1.
 */
package com.bratetix.commonapp.module.room.viewer.audio;

import android.os.Process;

import com.bratetix.live.entity.SFMInfo;

class FlyItemSFMTask implements Runnable {
    AudioPullActivity activity;
    final SFMInfo info;

    FlyItemSFMTask(AudioPullActivity activity, SFMInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void run() {
        // Lowers the priority of the thread it runs on before formatting.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        activity.formatFlyItem(info.getExtra(), 0, info.getMsg(), info.getFromid(), info.getState());
    }
}
