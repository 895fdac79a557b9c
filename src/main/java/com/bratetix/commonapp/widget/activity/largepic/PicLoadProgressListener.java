/*
 * Turns download progress for one fragment's picture into a whole percentage and posts it as a
 * status-3 PicLoadEvent.
 */
package com.bratetix.commonapp.widget.activity.largepic;

import lib.okhttp.simple.ProgressListener;

import org.greenrobot.eventbus.EventBus;

class PicLoadProgressListener extends ProgressListener {
    final LargePicFragment fragment;

    PicLoadProgressListener(LargePicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgress(long current, long total, boolean done) {
        super.onProgress(current, total, done);
        // Example: 300 of 1200 bytes gives 0.25 and progress 25; a total of 0 or less gives 0.
        double progress = total > 0 ? ((double) current) / ((double) total) : 0;
        if (fragment.picLoadEvent == null) {
            fragment.picLoadEvent = new PicLoadEvent();
            fragment.picLoadEvent.picItem = fragment.mImage;
        }
        fragment.picLoadEvent.progress = (int) (progress * 100);
        fragment.picLoadEvent.status = 3;
        EventBus.getDefault().post(fragment.picLoadEvent);
    }
}
