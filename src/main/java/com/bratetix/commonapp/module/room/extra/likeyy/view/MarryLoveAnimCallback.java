/*
 * SVGA playback callback for MarryLoveView in which only the finish event does work: it hides the
 * love layout and the wedding SVGA view and frees the parsed video entity.
 */
package com.bratetix.commonapp.module.room.extra.likeyy.view;

import android.view.View;

import com.opensource.svgaplayer.SVGACallback;

class MarryLoveAnimCallback implements SVGACallback {
    final MarryLoveView loveView;

    MarryLoveAnimCallback(MarryLoveView marryLoveView) {
        this.loveView = marryLoveView;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onFinished() {
        loveView.loverLargeRL.setVisibility(View.INVISIBLE);
        loveView.weddingSvga.setVisibility(View.INVISIBLE);
        // The null check and the reset after release mean a second finish event does not release
        // the same entity twice.
        if (loveView.svgaVideo != null) {
            loveView.svgaVideo.release();
            loveView.svgaVideo = null;
        }
    }

    @Override
    public void onRepeat() {

    }

    @Override
    public void onStep(int i, double v) {

    }

}
