/*
 * Reacts to a GuiZu icon click by first running the base listener's handler and then asking the
 * activity to show its GuiZu list.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.widget.view.roomguizu.GuiZuIconView;

class GuiZuIconListener extends GuiZuIconView.GuiZuIconListener {
    private final FullScreenPushActivity activity;

    GuiZuIconListener(FullScreenPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGuiZuIconClick() {
        super.onGuiZuIconClick();
        activity.showGuiZuList();
    }
}
