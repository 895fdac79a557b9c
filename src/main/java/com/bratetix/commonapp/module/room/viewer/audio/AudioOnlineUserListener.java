/*
 * Routes online-user list events into AudioPullActivity after the base handling: clicking a user
 * opens their info and then hides mixuserListView, and the ShouHu entry calls toKaiShouHu.
 */
package com.bratetix.commonapp.module.room.viewer.audio;

import com.bratetix.commonapp.widget.view.roomuser.onlineuser.OnlineUserListener;

class AudioOnlineUserListener extends OnlineUserListener {
    final AudioPullActivity activity;

    AudioOnlineUserListener(AudioPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserClick(String loginuid) {
        super.onUserClick(loginuid);
        activity.showUserInfo(loginuid, null, false);
        activity.mixuserListView.hide();
    }

    @Override
    public void onOpenShouHu() {
        super.onOpenShouHu();
        activity.toKaiShouHu();
    }
}
