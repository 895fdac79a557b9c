/*
 * Connects the floating advert view to the activity: each of the three list-show events runs the
 * base callback, then opens the matching list in the activity.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.widget.view.roomadv.FloatAdvFL;

class FloatAdvCallback extends FloatAdvFL.FloatAdvListener {

    final FullScreenPullActivity activity;

    FloatAdvCallback(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGameListShow() {
        super.onGameListShow();
        activity.showGameList();
    }

    @Override
    public void onGuiZuListShow() {
        super.onGuiZuListShow();
        activity.showGuiZuList();
    }

    @Override
    public void onShouHuListShow() {
        super.onShouHuListShow();
        activity.showShouHuList();
    }
}
