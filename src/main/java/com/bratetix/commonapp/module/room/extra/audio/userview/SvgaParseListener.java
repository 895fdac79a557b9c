/*
 * Receives a parsed SVGA video and plays it once in the VoiceMarryView's wedding player, clearing
 * the frame after it stops. The entity is stored in the view so the finish callback can release
 * it, and parse errors are ignored.
 */
package com.bratetix.commonapp.module.room.extra.audio.userview;

import android.view.View;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

class SvgaParseListener implements SVGAParser.ParseCompletion {
    private final VoiceMarryView view;

    SvgaParseListener(VoiceMarryView view) {
        this.view = view;
    }

    @Override
    public void onComplete(SVGAVideoEntity mVideoItem) {

        view.weddingSvga.setVisibility(View.VISIBLE);
        view.weddingVideo = mVideoItem;
        view.weddingSvga.setVideoItem(mVideoItem);
        view.weddingSvga.setLoops(1);
        view.weddingSvga.setClearsAfterStop(true);
        view.weddingSvga.startAnimation();
        view.weddingSvga.setCallback(view.getSvgaCallback());
    }

    @Override
    public void onError() {
    }
}
