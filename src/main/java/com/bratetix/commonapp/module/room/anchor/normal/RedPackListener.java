/*
 * When a red pack is opened, stores its id in the activity's hbUid and sends a grab request for it
 * in the current room with the flag set to false.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.widget.view.redpack.RedPackFramLayout;

class RedPackListener extends RedPackFramLayout.RedPackCallback {

    final FullScreenPushActivity activity;

    RedPackListener(FullScreenPushActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onRedPackOpen(String hongbaoid) {
        activity.hbUid = hongbaoid;
        activity.roomConnectHelper.sendGrabRedPack(activity.mRoomNumber, hongbaoid, false);
    }
}
