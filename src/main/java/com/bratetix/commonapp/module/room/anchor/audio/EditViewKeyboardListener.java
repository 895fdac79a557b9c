/*
 * Keeps the room edit box and message list clear of the soft keyboard: both move when the keyboard
 * shows, and both reset to zero when it hides.
 */
package com.bratetix.commonapp.module.room.anchor.audio;

import com.bratetix.commonapp.widget.view.edit.EditListener;

class EditViewKeyboardListener extends EditListener {
    final AudioPushActivity activity;

    EditViewKeyboardListener(AudioPushActivity ctx) {
        activity = ctx;
    }

    @Override
    public void onInputShow(int km) {
        super.onInputShow(km);
        activity.roomEditView.setEditBottom(km);
        // For example, km 600, edit box 120 and icon bar 80 give an offset of -600 + 40 = -560.
        activity.roomMsgRL.setOffsetY(-km + (activity.roomEditView.getViewHeight() - activity.bottomIconView.getViewHeight()));
    }

    @Override
    public void onInputHide() {
        super.onInputHide();
        activity.roomEditView.setEditBottom(0);
        activity.roomMsgRL.setOffsetY(0);
    }
}
