/*
 * Sends a grab for a service red pack in the current room when it is opened, first storing the
 * envelope id on the activity.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.widget.view.redpack.ServiceRedPackFramLayout;

class ServiceRedPackCallback extends ServiceRedPackFramLayout.ServiceRedPackViewCallback {

    final FullScreenPullActivity activity;

    ServiceRedPackCallback(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceRedPackOpen(String envelopeid) {
        // Same two steps as RedPackOpenCallback; the base callback is not called.
        activity.hbUid = envelopeid;
        activity.roomConnectHelper.sendGrabRedPack(activity.mRoomNumber, envelopeid, false);
    }
}
