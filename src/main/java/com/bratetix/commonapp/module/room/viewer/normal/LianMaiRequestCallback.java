/*
 * Answers a LianMai request from the request panel, sending agree or dissent for the requesting
 * user in the current room.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.module.room.extra.LianMaiRequestPanel;

class LianMaiRequestCallback extends LianMaiRequestPanel.LianMaiRequestCallbackBase {

    final FullScreenPullActivity activity;

    LianMaiRequestCallback(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLianMaiAccept() {
        super.onLianMaiAccept();
        // The target user number is read from mLianMaiRequestInfo when the button fires, so that
        // field must hold the pending request by then.
        activity.roomConnectHelper.sendLianMaiAgree(activity.mRoomNumber, activity.mLianMaiRequestInfo.getUsernumber());
    }

    @Override
    public void onLianMaiReject() {
        super.onLianMaiReject();
        // Same target lookup as accept; only the message sent differs.
        activity.roomConnectHelper.sendLianMaiDissent(activity.mRoomNumber, activity.mLianMaiRequestInfo.getUsernumber());
    }
}
