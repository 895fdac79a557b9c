/*
 * Runnable that keeps a result string from construction and, when run, hands it to
 * lianmaiPkView.setChenFaResult, so the view update can be posted and run later.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

class ChenFaResultRunnable implements Runnable {
    final FullScreenPullActivity activity;
    final String result;

    ChenFaResultRunnable(FullScreenPullActivity activity, String str) {
        this.activity = activity;
        this.result = str;
    }

    @Override
    public void run() {
        this.activity.lianmaiPkView.setChenFaResult(this.result);
    }
}
