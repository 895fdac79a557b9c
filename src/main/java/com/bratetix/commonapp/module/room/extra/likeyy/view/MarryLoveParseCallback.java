/*
 * After an SVGA file parses, stores the entity on MarryLoveView and plays it once on the wedding
 * SVGA view; parse errors are ignored.
 */
package com.bratetix.commonapp.module.room.extra.likeyy.view;

import android.view.View;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

class MarryLoveParseCallback implements SVGAParser.ParseCompletion {
    final MarryLoveView loveView;

    MarryLoveParseCallback(MarryLoveView marryLoveView) {
        this.loveView = marryLoveView;
    }

    @Override
    public void onError() {

    }

    @Override
    public void onComplete(SVGAVideoEntity videoItem) {
        loveView.weddingSvga.setVisibility(View.VISIBLE);
        // The entity is kept on the view, where MarryLoveAnimCallback.onFinished releases it and
        // clears the field.
        loveView.svgaVideo = videoItem;
        loveView.weddingSvga.setVideoItem(videoItem);

        // One loop, and the drawing is cleared when playback stops, so the view does not keep
        // showing the last frame.
        loveView.weddingSvga.setLoops(1);
        loveView.weddingSvga.setClearsAfterStop(true);
        loveView.weddingSvga.startAnimation();
        loveView.weddingSvga.setCallback(loveView.getSvgaCallback());

    }
}
