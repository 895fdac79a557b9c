/*
 * Handles the local user's confirmed step-down from a seat. isSelfXiaMai is set to true before any
 * message goes out. After that, the mIsZhuChi role sends sendEmceeCancel and every other user
 * sends sendMicCancel with their own usernumber.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.module.room.popup.xiamai.XiaMaiConfirmTip;

class SelfStepDownListener extends XiaMaiConfirmTip.SelfOffMicListener {
    final FullScreenPullActivity activity;

    SelfStepDownListener(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelfStepDown() {
        super.onSelfStepDown();
        this.activity.isSelfXiaMai = true;
        if (this.activity.mIsZhuChi) {
            this.activity.roomConnectHelper.sendEmceeCancel();
        } else {
            this.activity.roomConnectHelper.sendMicCancel(this.activity.mUserInfo.usernumber);
        }
    }
}
