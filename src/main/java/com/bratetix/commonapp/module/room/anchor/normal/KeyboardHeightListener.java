/*
 * Keeps the room edit view and message list placed around the soft keyboard: on show both move by
 * the keyboard height, and on hide both return to zero.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.widget.view.edit.EditListener;

class KeyboardHeightListener extends EditListener {
    private final FullScreenPushActivity activity;

    KeyboardHeightListener(FullScreenPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInputShow(int height) {
        super.onInputShow(height);
        activity.roomEditView.setEditBottom(height);
        // Example: a height of 600, an edit view of 120 and an icon bar of 80 give an offset of
        // -600 + 40 = -560.
        activity.roomMsgRL.setOffsetY(-height + (activity.roomEditView.getViewHeight() - activity.bottomIconView.getViewHeight()));
    }

    @Override
    public void onInputHide() {
        super.onInputHide();
        activity.roomEditView.setEditBottom(0);
        activity.roomMsgRL.setOffsetY(0);
    }
}
