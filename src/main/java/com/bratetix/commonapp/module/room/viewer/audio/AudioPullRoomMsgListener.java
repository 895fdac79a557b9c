/*
 * Opens the user info card for whoever is tapped in the room message list.
 */
package com.bratetix.commonapp.module.room.viewer.audio;

import com.bratetix.commonapp.widget.view.roommsg.RoomMsgRL;

class AudioPullRoomMsgListener extends RoomMsgRL.RoomMsgListener {
    final AudioPullActivity activity;

    AudioPullRoomMsgListener(AudioPullActivity audioPullActivity) {
        activity = audioPullActivity;
    }

    @Override
    public void onItemClick(String userid) {
        // Same call used for a seat tap by another user: no second value and false as the flag.
        activity.showUserInfo(userid, null, false);
    }

}
