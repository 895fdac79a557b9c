/*
 * Sends a grab for a red pack in the current room when the red pack view opens it, first recording
 * the envelope id on the activity.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.widget.view.redpack.RedPackFramLayout;

class RedPackOpenCallback extends RedPackFramLayout.RedPackCallback {

    final FullScreenPullActivity activity;

    RedPackOpenCallback(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRedPackOpen(String envelopeid) {
        // Stored in hbUid before the send; the base callback is not called.
        activity.hbUid = envelopeid;
        activity.roomConnectHelper.sendGrabRedPack(activity.mRoomNumber, envelopeid, false);
    }
}
