/*
 * Handles the mixed online-user panel. User clicks show that user's details and hide
 * mixuserListView, the two open actions go to toKaiGuiZu and toKaiShouHu, and visibility callbacks
 * toggle paging.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.widget.view.roomuser.onlineuser.OnlineUserListener;

class MixUserListener extends OnlineUserListener {
    final FullScreenPullActivity activity;

    MixUserListener(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserClick(String userid) {
        super.onUserClick(userid);
        this.activity.showUserInfo(userid, null);
        this.activity.mixuserListView.hide();
    }

    @Override
    public void onOpenGuiZu() {
        super.onOpenGuiZu();
        this.activity.toKaiGuiZu();
    }

    @Override
    public void onHidden() {
        super.onHidden();
        this.activity.enablePager(true);
    }

    @Override
    public void onTabShown() {
        super.onTabShown();
        this.activity.enablePager(false);
    }

    @Override
    public void onOpenShouHu() {
        super.onOpenShouHu();
        this.activity.toKaiShouHu();
    }
}
