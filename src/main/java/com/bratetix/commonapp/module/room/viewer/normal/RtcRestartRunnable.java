/*
 * Restarts RTC on the last used channel when posted.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

class RtcRestartRunnable implements Runnable {

    final FullScreenPullActivity activity;

    RtcRestartRunnable(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // isRtcOn is cleared first, so startRTC is called with the flag already false.
        activity.isRtcOn = false;
        activity.startRTC(activity.lastRTCChannel);
    }
}
