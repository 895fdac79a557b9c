/*
 * Forwards each run to the VoiceMarryView's mic listener as a ceremony tick, doing nothing when no
 * listener is set.
 */
package com.bratetix.commonapp.module.room.extra.audio.userview;

class ViewRefreshRunnable implements Runnable {
    final VoiceMarryView view;

    ViewRefreshRunnable(VoiceMarryView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.micListener != null) {
            view.micListener.onCeremonyTick();
        }
    }
}
