/*
 * Opens a user's info when a message item is clicked, with a null second argument. Unlike its
 * sibling listeners, it does not call the base handler.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.widget.view.roommsg.RoomMsgRL;

class RoomMsgListener extends RoomMsgRL.RoomMsgListener {
    private final FullScreenPushActivity activity;

    RoomMsgListener(FullScreenPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(String userid) {
        activity.showUserInfo(userid, null);
    }
}
