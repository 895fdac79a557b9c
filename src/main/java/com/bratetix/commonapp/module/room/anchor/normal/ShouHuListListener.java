/*
 * Handles ShouHu list actions. A user click opens that user's info with a null second argument,
 * and the open action goes to toKaiShouHu. Unlike OnlineUserListener2, it does not hide the GuiZu
 * list.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.widget.view.roomuser.onlineuser.OnlineUserListener;

class ShouHuListListener extends OnlineUserListener {
    private final FullScreenPushActivity activity;

    ShouHuListListener(FullScreenPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserClick(String userid) {
        super.onUserClick(userid);
        activity.showUserInfo(userid, null);
    }

    @Override
    public void onOpenShouHu() {
        super.onOpenShouHu();
        activity.toKaiShouHu();
    }
}
