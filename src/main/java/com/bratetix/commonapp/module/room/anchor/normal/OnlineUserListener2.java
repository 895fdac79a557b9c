/*
 * Handles online-user list actions. A user click opens that user's info through showUserInfo with
 * a null second argument and then hides the GuiZu list. The open action goes to toKaiGuiZu.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.widget.view.roomuser.onlineuser.OnlineUserListener;

class OnlineUserListener2 extends OnlineUserListener {
    private final FullScreenPushActivity activity;

    OnlineUserListener2(FullScreenPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserClick(String userid) {
        super.onUserClick(userid);
        activity.showUserInfo(userid, null);
        activity.guizuListView.hide();
    }

    @Override
    public void onOpenGuiZu() {
        super.onOpenGuiZu();
        activity.toKaiGuiZu();
    }
}
