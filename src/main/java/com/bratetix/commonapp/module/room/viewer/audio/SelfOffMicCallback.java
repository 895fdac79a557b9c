/*
 * When the user confirms stepping down, sets activity.isSelfXiaMai and then sends a mic cancel for
 * the current user's number, so the flag is already set when the request goes out.
 */
package com.bratetix.commonapp.module.room.viewer.audio;

import com.bratetix.commonapp.module.room.popup.xiamai.XiaMaiConfirmTip;

class SelfOffMicCallback extends XiaMaiConfirmTip.SelfOffMicListener {
    AudioPullActivity activity;

    SelfOffMicCallback(AudioPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelfStepDown() {
        super.onSelfStepDown();
        activity.isSelfXiaMai = true;
        activity.roomConnectHelper.sendMicCancel(activity.mUserInfo.usernumber);
    }

}
