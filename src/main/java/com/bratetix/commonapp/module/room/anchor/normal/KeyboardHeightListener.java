package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.widget.view.edit.EditListener;

class KeyboardHeightListener extends EditListener {
    private final FullScreenPushActivity activity;

    KeyboardHeightListener(FullScreenPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardShow(int height) {
        super.onKeyboardShow(height);
        activity.roomEditView.setEditBottom(height);
        // Offset is the negative keyboard height plus the edit view's extra height over the icon
        // bar: keyboard 600, edit 120, bar 100 gives -580.
        activity.roomMsgRL.setBottomOffset(-height + (activity.roomEditView.getViewHeight() - activity.bottomIconView.getViewHeight()));
    }

    @Override
    public void onKeyboardHide() {
        super.onKeyboardHide();
        // Both values go back to 0, undoing the keyboard shift.
        activity.roomEditView.setEditBottom(0);
        activity.roomMsgRL.setBottomOffset(0);
    }
}
