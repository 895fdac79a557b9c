/*
 * Listener for the pay mode dialog: cancelling closes the room activity, while confirming only
 * runs the base dialog behaviour and leaves the room open.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.module.room.dialog.paymode.PayModeDialog;

class PayModeFinishListener extends PayModeDialog.Listener {
    final FullScreenPullActivity activity;

    PayModeFinishListener(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        super.onCancel();
        this.activity.finish();
    }

    @Override
    public void onConfirm() {
        super.onConfirm();
    }
}
