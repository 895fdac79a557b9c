/*
 * Holds a result string and, when run, passes it to the activity's lianmaiPkView through
 * setChenFaResult, so the update can be deferred as a Runnable.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

class ChenFaResultRunnable implements Runnable {
    private final FullScreenPushActivity activity;
    private final String chenFaResult;

    ChenFaResultRunnable(FullScreenPushActivity activity, String chenFaResult) {
        this.activity = activity;
        this.chenFaResult = chenFaResult;
    }

    @Override
    public void run() {
        activity.lianmaiPkView.setChenFaResult(chenFaResult);
    }
}
