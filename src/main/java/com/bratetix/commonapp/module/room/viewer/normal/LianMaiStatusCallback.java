/*
 * Sends a user LianMai apply from the status dialog, then marks that dialog as applied.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.module.room.operate.lianmai.LianMaiStatusDialog;

class LianMaiStatusCallback extends LianMaiStatusDialog.LianMaiStatusCallbackBase {

    final FullScreenPullActivity activity;

    LianMaiStatusCallback(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLianMaiStatus() {
        super.onLianMaiStatus();
        activity.roomConnectHelper.sendUserLianMaiApply(activity.mRoomInfo.userid, activity.mUserInfo.usernumber, activity.mUserInfo.userid, activity.mUserInfo.update_avatar_time, activity.mUserInfo.nickname);
        // Set only after the apply message is sent, so the dialog's applied state follows an
        // actual send.
        activity.lianMaiUserStatusDialog.setApplied(true);
    }
}
