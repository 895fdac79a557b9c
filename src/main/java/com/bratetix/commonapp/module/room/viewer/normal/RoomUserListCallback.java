/*
 * Opens the user info view for a user tapped in the room user list, passing null as the second
 * argument and not calling the base callback.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.widget.view.roomuser.normal.RoomUserListRL;

class RoomUserListCallback extends RoomUserListRL.RoomUserClickCallback {

    final FullScreenPullActivity activity;

    RoomUserListCallback(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRoomUserClick(String userNumber) {
        activity.showUserInfo(userNumber, null);
    }
}
