package com.bratetix.commonapp.module.room.viewer.audio;

import com.bratetix.commonapp.widget.view.roomuser.adminuser.BlackUserRL;

class AudioPullBlackUserListener extends BlackUserRL.BlackUserListCallback {

    final AudioPullActivity activity;

    AudioPullBlackUserListener(AudioPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBlackUserClick(String blackuserid) {
        super.onBlackUserClick(blackuserid);
        // Clicking an entry in the black list sends cancelBlack for that user in the current room.
        this.activity.roomConnectHelper.cancelBlack(activity.mRoomNumber, blackuserid);
    }

}
