/*
 * Handles the GuiZu online-user list. A user click shows that user's details and then hides
 * guizuListView, and the open action forwards to toKaiGuiZu.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.widget.view.roomuser.onlineuser.OnlineUserListener;

class GuiZuOnlineUserListener extends OnlineUserListener {
    final FullScreenPullActivity activity;

    GuiZuOnlineUserListener(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserClick(String userid) {
        super.onUserClick(userid);
        this.activity.showUserInfo(userid, null);
        this.activity.guizuListView.hide();
    }

    @Override
    public void onOpenGuiZu() {
        super.onOpenGuiZu();
        this.activity.toKaiGuiZu();
    }
}
