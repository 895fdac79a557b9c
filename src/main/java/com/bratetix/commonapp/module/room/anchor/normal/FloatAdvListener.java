/*
 * Routes taps on the floating advert overlay to the activity. Each of the three list callbacks
 * first runs its base method, then asks the activity to open the matching game, GuiZu or ShouHu
 * list.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.widget.view.roomadv.FloatAdvFL;

class FloatAdvListener extends FloatAdvFL.FloatAdvListener {

    final FullScreenPushActivity activity;

    FloatAdvListener(FullScreenPushActivity activity) {
        this.activity=activity;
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
