package com.bratetix.commonapp.module.message.activity.labahall;

import com.bratetix.commonapp.widget.view.edit.EditListener;

/**
 * Keeps the laba input bar above the soft keyboard.
 */
class EditBottomListener extends EditListener {
    final LaBaMsgListActivity activity;

    EditBottomListener(LaBaMsgListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInputShow(int h) {
        super.onInputShow(h);
        activity.setEditLLBottom(h);
    }

    @Override
    public void onInputHide() {
        super.onInputHide();
        activity.setEditLLBottom(0);
    }
}
