/*
 * Follows the same grab flow as the normal red pack: opening a service red pack records its id in
 * hbUid, then requests the grab for the current room with the flag set to false.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.widget.view.redpack.ServiceRedPackFramLayout;

class ServiceRedPackListener extends ServiceRedPackFramLayout.ServiceRedPackViewCallback {

    final FullScreenPushActivity activity;

    ServiceRedPackListener(FullScreenPushActivity activity) {
            this.activity=activity;
        }

    @Override
    public void onServiceRedPackOpen(String hongbaoid) {
        activity.hbUid = hongbaoid;
        activity.roomConnectHelper.sendGrabRedPack(activity.mRoomNumber, hongbaoid, false);
    }
}
