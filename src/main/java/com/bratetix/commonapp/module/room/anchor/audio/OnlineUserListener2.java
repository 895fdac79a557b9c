/*
 * Reacts to the online-user list: tapping a user opens their profile and then hides the mixed user
 * list, and the open-ShouHu entry forwards to toKaiShouHu.
 */
package com.bratetix.commonapp.module.room.anchor.audio;

import com.bratetix.commonapp.widget.view.roomuser.onlineuser.OnlineUserListener;

class OnlineUserListener2 extends OnlineUserListener {
    final AudioPushActivity activity;

    OnlineUserListener2(AudioPushActivity ctx) {
        activity = ctx;
    }

    @Override
    public void onUserClick(String userID) {
        super.onUserClick(userID);
        activity.showUserInfo(userID, null, false);
        activity.mixuserListView.hide();
    }

    @Override
    public void onOpenShouHu() {
        super.onOpenShouHu();
        activity.toKaiShouHu();
    }
}
