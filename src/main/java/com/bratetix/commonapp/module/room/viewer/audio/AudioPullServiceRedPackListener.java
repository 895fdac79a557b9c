/*
 * Handles opening a service red packet the same way as a room red packet: the packet info goes
 * into hbUid and a grab request is sent for this room.
 */
package com.bratetix.commonapp.module.room.viewer.audio;

import com.bratetix.commonapp.widget.view.redpack.ServiceRedPackFramLayout;

class AudioPullServiceRedPackListener extends ServiceRedPackFramLayout.ServiceRedPackViewCallback {

    final AudioPullActivity activity;

    AudioPullServiceRedPackListener(AudioPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceRedPackOpen(String redpackUserInfo) {
        // Same hbUid field the room red packet listener writes, so the latest opened packet of
        // either kind is kept.
        this.activity.hbUid = redpackUserInfo;
        this.activity.roomConnectHelper.sendGrabRedPack(activity.mRoomNumber, redpackUserInfo, false);
    }
}
