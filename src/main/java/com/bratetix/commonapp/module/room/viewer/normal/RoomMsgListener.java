/*
 * Opens the user info for the user behind a tapped room message, passing null as the second
 * argument and without calling the base handler.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.widget.view.roommsg.RoomMsgRL;

class RoomMsgListener extends RoomMsgRL.RoomMsgListener {
    final FullScreenPullActivity activity;

    RoomMsgListener(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(String userId) {
        this.activity.showUserInfo(userId, null);
    }
}
