/*
 * Handles opening a room red packet: it stores the packet info on the activity in hbUid and then
 * sends a grab request for this room.
 */
package com.bratetix.commonapp.module.room.viewer.audio;

import com.bratetix.commonapp.widget.view.redpack.RedPackFramLayout;

class AudioPullRedPackListener extends RedPackFramLayout.RedPackCallback {

    final AudioPullActivity activity;

    AudioPullRedPackListener(AudioPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRedPackOpen(String redpackUserInfo) {
        // Written before the request goes out, so hbUid already holds this packet when the request
        // is sent.
        this.activity.hbUid = redpackUserInfo;
        this.activity.roomConnectHelper.sendGrabRedPack(activity.mRoomNumber, redpackUserInfo, false);
    }
}
