/*
 * Opens the user-info view for a tapped room user, passing null as the second argument. No base
 * method runs first.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.widget.view.roomuser.normal.RoomUserListRL;

class RoomUserListener extends RoomUserListRL.RoomUserClickCallback {

    final FullScreenPushActivity activity;

    RoomUserListener(FullScreenPushActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onRoomUserClick(String userid) {
        activity.showUserInfo(userid, null);
    }
}
