/*
 * Handles the online-user panel for the anchor: a tap opens that user's info card and then hides
 * the panel.
 */
package com.bratetix.commonapp.module.room.anchor.audio;

import com.bratetix.commonapp.widget.view.roomuser.onlineuser.OnlineUserListener;

class AnchorOnlineUserListener extends OnlineUserListener {

    final AudioPushActivity activity;

    AnchorOnlineUserListener(AudioPushActivity activity){
        this.activity=activity;
    }

    @Override
    public void onUserClick(String userid) {
        super.onUserClick(userid);
        activity.showUserInfo(userid, null,false);
        // onHidden slides the room view back to x 0 and clears hasTransViewRight, so a tap leaves
        // the same state as closing the panel.
        onHidden();
    }

    @Override
    public void onHidden() {
        super.onHidden();
        activity.animateRoomViewX(0, activity.viewAniTime);
        activity.hasTransViewRight =false;
    }

}
