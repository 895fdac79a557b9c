/*
 * Opens the activity's GuiZu list when the GuiZu icon is clicked, once the superclass handler has
 * run.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.widget.view.roomguizu.GuiZuIconView;

class GuiZuIconClickListener extends GuiZuIconView.GuiZuIconListener {
    final FullScreenPullActivity activity;

    GuiZuIconClickListener(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGuiZuIconClick() {
        super.onGuiZuIconClick();
        this.activity.showGuiZuList();
    }
}
