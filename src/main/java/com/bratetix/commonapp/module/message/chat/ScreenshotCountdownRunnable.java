/*
 * Runs a ten-second countdown with one-second ticks on the calling thread, using its own message
 * loop, so that the fragment's screenshot listener gets unregistered afterwards.
 */
package com.bratetix.commonapp.module.message.chat;

import android.os.Looper;

class ScreenshotCountdownRunnable implements Runnable {

    final ChatFragment fragment;

    ScreenshotCountdownRunnable(ChatFragment chatFragment) {
        fragment = chatFragment;
    }

    @Override
    public void run() {
        Looper.prepare();
        new ScreenshotTimer(this, 10 * 1000, 1000) {
            @Override
            public void onFinish() {
                super.onFinish();
                // Quitting the looper lets Looper.loop() return, so run() ends once the countdown
                // is done.
                Looper.myLooper().quit();
            }
        }.start();
        Looper.loop();
    }
}
