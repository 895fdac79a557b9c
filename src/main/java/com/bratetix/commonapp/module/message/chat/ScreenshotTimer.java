/*
 * Countdown that does work only at its end, where it unregisters the host fragment's screenshot
 * listener; the start and tick callbacks do nothing.
 */
package com.bratetix.commonapp.module.message.chat;

import lib.util.CountDownTimer;

class ScreenshotTimer extends CountDownTimer {

    final ScreenshotCountdownRunnable host;

    ScreenshotTimer(ScreenshotCountdownRunnable screenshotCountdownRunnable, long l, long l1) {
        super(l, l1);
        host = screenshotCountdownRunnable;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {
        host.fragment.unregistScreenshotListener();
    }

    @Override
    public void onTick(long l) {

    }
}
