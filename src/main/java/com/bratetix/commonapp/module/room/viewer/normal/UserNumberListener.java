/*
 * Confirming the mic seat tip sends a mic apply with the current user's number and nickname, the
 * same request as the PK view's up-mic button.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.module.room.popup.mic.ShangMaiConfirmTip;

class UserNumberListener extends ShangMaiConfirmTip.ConfirmListener {
    final FullScreenPullActivity activity;

    UserNumberListener(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        super.onConfirm();
        this.activity.roomConnectHelper.sendMicApply(this.activity.mUserInfo.usernumber, this.activity.mUserInfo.nickname);
    }
}
