/*
 * Hides the VoiceMarryView's large lover layout and wedding SVGA player when an SVGA animation
 * finishes, then releases the stored video entity and clears the field. The pause, repeat and step
 * callbacks do nothing.
 */
package com.bratetix.commonapp.module.room.extra.audio.userview;

import android.view.View;

import com.opensource.svgaplayer.SVGACallback;

class SvgaFinishListener implements SVGACallback {
    private final VoiceMarryView view;

    SvgaFinishListener(VoiceMarryView view) {
        this.view = view;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onFinished() {
        view.loverLargeLayout.setVisibility(View.INVISIBLE);
        view.weddingSvga.setVisibility(View.INVISIBLE);
        if (view.weddingVideo != null) {
            view.weddingVideo.release();
            view.weddingVideo = null;
        }
    }

    @Override
    public void onRepeat() {

    }

    @Override
    public void onStep(int frame, double percentage) {

    }
}
