/*
 * When the anchor confirms stepping down from the mic, sets isSelfXiaMai and sends a mic cancel
 * for the user's own number. The flag is set before the cancel goes out.
 */
package com.bratetix.commonapp.module.room.anchor.audio;

import com.bratetix.commonapp.module.room.popup.xiamai.XiaMaiConfirmTip;

class SelfMicDownListener extends XiaMaiConfirmTip.SelfOffMicListener {

    final AudioPushActivity activity;

    SelfMicDownListener(AudioPushActivity activity){
        this.activity=activity;
    }

    @Override
    public void onSelfStepDown() {
        super.onSelfStepDown();
        activity.isSelfXiaMai = true;
        activity.roomConnectHelper.sendMicCancel(activity.mUserInfo.usernumber);
    }
}
