/*
 * Task that hands a SANInfo's extra, message, sender id and state to activity.formatFlyItem with
 * type 1, the same call FlyItemSFMTask makes with type 0.
 */
package com.bratetix.commonapp.module.room.viewer.audio;

import android.os.Process;

import com.bratetix.live.entity.SANInfo;

class FlyItemSANTask implements Runnable {
    AudioPullActivity activity;
    final SANInfo info;

    FlyItemSANTask(AudioPullActivity activity, SANInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void run() {
        // Lowers the priority of the thread it runs on before formatting.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        activity.formatFlyItem(info.getExtra(), 1, info.getMsg(), info.getFromid(), info.getState());
    }
}
