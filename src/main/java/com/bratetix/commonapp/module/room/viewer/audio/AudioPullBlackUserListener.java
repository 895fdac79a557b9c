package com.bratetix.commonapp.module.room.viewer.audio;

import com.bratetix.commonapp.widget.view.roomuser.adminuser.BlackUserRL;

class AudioPullBlackUserListener extends BlackUserRL.BlackUserListCallback {

    final AudioPullActivity activity;

    AudioPullBlackUserListener(AudioPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBlackUserRemove(String blackuserid) {
        super.onBlackUserRemove(blackuserid);
        // Clicking an entry in the black list takes that user off the current room's black list.
        this.activity.roomConnectHelper.sendRemoveBlack(blackuserid);
    }

}
