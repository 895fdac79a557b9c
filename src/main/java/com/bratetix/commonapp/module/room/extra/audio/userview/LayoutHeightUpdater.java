/*
 * Sets the height of the VoiceMarryView's baseView to the bottom Y that DisplayUtil.getViewBottomY
 * reports for the anchor view, so the base view reaches down to the anchor's lower edge.
 */
package com.bratetix.commonapp.module.room.extra.audio.userview;

import android.view.View;
import android.view.ViewGroup;

import lib.util.DisplayUtil;

class LayoutHeightUpdater implements Runnable {
    final View anchorView;
    final VoiceMarryView view;

    LayoutHeightUpdater(VoiceMarryView view, View anchorView) {
        this.view = view;
        this.anchorView = anchorView;
    }

    @Override
    public void run() {
        ViewGroup.LayoutParams layoutParams = view.baseView.getLayoutParams();
        layoutParams.height = (int) DisplayUtil.getViewBottomY(anchorView);
        view.baseView.setLayoutParams(layoutParams);
    }
}
