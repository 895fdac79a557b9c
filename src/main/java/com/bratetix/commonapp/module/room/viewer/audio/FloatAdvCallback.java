/*
 * Forwards the FloatAdvFL view's emoji and game-list taps to the activity's showEmojiSvgaList and
 * showGameList, each after the base handler runs.
 */
package com.bratetix.commonapp.module.room.viewer.audio;

import com.bratetix.commonapp.widget.view.roomadv.FloatAdvFL;

class FloatAdvCallback extends FloatAdvFL.FloatAdvListener {
    AudioPullActivity activity;

    FloatAdvCallback(AudioPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEmojiClick() {
        super.onEmojiClick();
        activity.showEmojiSvgaList();
    }

    @Override
    public void onGameListShow() {
        super.onGameListShow();
        activity.showGameList();
    }
}
