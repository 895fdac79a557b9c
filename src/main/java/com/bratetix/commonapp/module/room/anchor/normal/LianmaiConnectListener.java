/*
 * Answers a pending LianMai request from the action panel: starting sends an agree and stopping
 * sends a dissent, each for the current room and the requester's user number.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.module.room.extra.likeyy.panel.LikeyyActionPanel;

class LianmaiConnectListener extends LikeyyActionPanel.LikeyyActionCallbackBase {

    final FullScreenPushActivity activity;

    LianmaiConnectListener(FullScreenPushActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onLikeyyStart() {
        super.onLikeyyStart();
        // mLianMaiRequestInfo must already hold the request, since its user number is read with no
        // null check.
        activity.roomConnectHelper.sendLianMaiAgree(activity.mRoomNumber, activity.mLianMaiRequestInfo.getUsernumber());
    }

    @Override
    public void onLikeyyStop() {
        super.onLikeyyStop();
        activity.roomConnectHelper.sendLianMaiDissent(activity.mRoomNumber, activity.mLianMaiRequestInfo.getUsernumber());
    }
}
