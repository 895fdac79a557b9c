/*
 * Passes removal of a user from the black list view to the room connection as a remove-black
 * request, after the base callback runs.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.widget.view.roomuser.adminuser.BlackUserRL;

class BlackUserCallback extends BlackUserRL.BlackUserListCallback {

    final FullScreenPullActivity activity;

    BlackUserCallback(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBlackUserRemove(String userNumber) {
        super.onBlackUserRemove(userNumber);
        activity.roomConnectHelper.sendRemoveBlack(userNumber);
    }
}
