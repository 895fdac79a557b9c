/*
 * Passes the floating ad view's emoji tap and game-list request to AudioPushActivity after the
 * base handler runs.
 */
package com.bratetix.commonapp.module.room.anchor.audio;

import com.bratetix.commonapp.widget.view.roomadv.FloatAdvFL;

class AnchorFloatAdvListener extends FloatAdvFL.FloatAdvListener {

    final AudioPushActivity activity;

    AnchorFloatAdvListener(AudioPushActivity activity){
        this.activity=activity;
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
