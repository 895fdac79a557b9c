package com.bratetix.commonapp.module.room.viewer.audio;

import com.bratetix.commonapp.module.room.popup.mic.MaiWeiManageDialog;

/**
 * Seat lock dialog: isOpen true opens (unlocks) the seat, false closes (locks) it.
 */
class ShangMaiCallback extends MaiWeiManageDialog.MicListener {
    AudioPullActivity activity;

    ShangMaiCallback(AudioPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMicSwitch(String seatNumber, boolean isOpen) {
        super.onMicSwitch(seatNumber, isOpen);
        if (isOpen) {
            activity.roomConnectHelper.sendMicUnlock(seatNumber);
        } else {
            activity.roomConnectHelper.sendMicLock(seatNumber);
        }
    }

    @Override
    public void onApplyClick() {
        super.onApplyClick();
        activity.showShangMaiApplyTip();
    }
}
