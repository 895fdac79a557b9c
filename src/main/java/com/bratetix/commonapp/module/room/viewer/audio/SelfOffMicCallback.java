package com.bratetix.commonapp.module.room.viewer.audio;

import com.bratetix.commonapp.module.room.popup.xiamai.XiaMaiConfirmTip;

class SelfOffMicCallback extends XiaMaiConfirmTip.SelfOffMicListener {
    AudioPullActivity activity;

    SelfOffMicCallback(AudioPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelfOffMic() {
        super.onSelfOffMic();
        // Set before the leave request so this leave is marked as chosen by the user.
        activity.isSelfXiaMai = true;
        activity.roomConnectHelper.leaveMic(activity.mUserInfo.usernumber);
    }

}
