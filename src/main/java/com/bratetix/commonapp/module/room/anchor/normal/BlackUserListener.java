/*
 * Sends a blacklist removal over the room connection after the base removal callback has run.
 * Unlike the admin removal, no room number is passed to sendRemoveBlack.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.widget.view.roomuser.adminuser.BlackUserRL;

class BlackUserListener extends BlackUserRL.BlackUserListCallback {

    final FullScreenPushActivity activity;

    BlackUserListener(FullScreenPushActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onBlackUserRemove(String uid) {
        super.onBlackUserRemove(uid);
        // The removal is keyed by the given uid.
        activity.roomConnectHelper.sendRemoveBlack(uid);
    }
}
