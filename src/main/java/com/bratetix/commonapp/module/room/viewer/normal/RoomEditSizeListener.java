/*
 * Keeps the edit bar and message list above the soft keyboard, and returns both to zero offset
 * when it hides.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.widget.view.edit.EditListener;

class RoomEditSizeListener extends EditListener {
    final FullScreenPullActivity activity;

    RoomEditSizeListener(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInputHide() {
        super.onInputHide();
        this.activity.roomEditView.setEditBottom(0);
        this.activity.roomMsgRL.setOffsetY(0.0F);
    }

    @Override
    public void onInputShow(int height) {
        super.onInputShow(height);
        this.activity.roomEditView.setEditBottom(height);
        // The list rises by the keyboard height less the edit view's extra height over the icon
        // bar; e.g. keyboard 600, edit 150, icons 100 give -550.
        this.activity.roomMsgRL.setOffsetY(-height + (this.activity.roomEditView.getViewHeight() - this.activity.bottomIconView.getViewHeight()));
    }
}
