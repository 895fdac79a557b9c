/*
 * Turns the mic seat dialog's actions into room actions: a toggle sends a lock or unlock request
 * for the given seat number, and an apply action shows the activity's apply tip.
 */
package com.bratetix.commonapp.module.room.viewer.audio;

import com.bratetix.commonapp.module.room.popup.mic.MaiWeiManageDialog;

class ShangMaiCallback extends MaiWeiManageDialog.MicListener {
    AudioPullActivity activity;

    ShangMaiCallback(AudioPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMicToggle(String seatNumber, boolean isOpen) {
        super.onMicToggle(seatNumber, isOpen);
        // isOpen true sends sendMicLock and false sends sendMicUnlock.
        if (isOpen) {
            activity.roomConnectHelper.sendMicLock(seatNumber);
        } else {
            activity.roomConnectHelper.sendMicUnlock(seatNumber);
        }
    }

    @Override
    public void onShangMaiApply() {
        super.onShangMaiApply();
        // Applying only shows the tip; no request is sent here.
        activity.showShangMaiApplyTip();
    }
}
