/*
 * Handles the mic seat management dialog: an apply click shows the activity's apply tip, and a
 * seat switch sends an unlock for the position when enabled or a lock when disabled.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.module.room.popup.mic.MaiWeiManageDialog;

class ShangMaiListener extends MaiWeiManageDialog.MicListener {
    final FullScreenPullActivity activity;

    ShangMaiListener(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onApplyClick() {
        super.onApplyClick();
        this.activity.showShangMaiApplyTip();
    }

    @Override
    public void onMicSwitch(String position, boolean enable) {
        super.onMicSwitch(position, enable);
        if (enable) {
            this.activity.roomConnectHelper.sendMicUnlock(position);
            return;
        }
        this.activity.roomConnectHelper.sendMicLock(position);
    }
}
