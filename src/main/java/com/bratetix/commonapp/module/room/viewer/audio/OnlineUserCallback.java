/*
 * Reacts to the online-user list: a user tap opens that user's info, then closes the list the same
 * way as a plain hide, sliding the room view back to x 0 over viewAniTime and clearing
 * hasTransViewRight.
 */
package com.bratetix.commonapp.module.room.viewer.audio;

import com.bratetix.commonapp.widget.view.roomuser.onlineuser.OnlineUserListener;

class OnlineUserCallback extends OnlineUserListener {
    AudioPullActivity activity;

    OnlineUserCallback(AudioPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserClick(String otherID) {
        super.onUserClick(otherID);
        activity.showUserInfo(otherID, null, false);
        // Reusing onHidden makes both paths leave the room view in the same state.
        onHidden();
    }

    @Override
    public void onHidden() {
        super.onHidden();
        activity.animateRoomViewX(0, activity.viewAniTime);
        activity.hasTransViewRight = false;
    }
}
