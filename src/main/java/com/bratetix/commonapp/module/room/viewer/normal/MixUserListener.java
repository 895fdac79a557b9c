package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.widget.view.roomuser.onlineuser.OnlineUserListener;

/**
 * Handles online-user list callbacks. Selecting a user opens their info and hides this list. The
 * pager events turn the activity's swipe pager on or off.
 */
class MixUserListener extends OnlineUserListener {
    final FullScreenPullActivity activity;

    MixUserListener(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserSelected(String userid) {
        super.onUserSelected(userid);
        this.activity.showUserInfo(userid, null);
        this.activity.mixuserListView.hide();
    }

    @Override
    public void onOpenGuiZu() {
        super.onOpenGuiZu();
        this.activity.toKaiGuiZu();
    }

    @Override
    public void onPagerEnabled() {
        super.onPagerEnabled();
        this.activity.enablePager(true);
    }

    @Override
    public void onPagerDisabled() {
        super.onPagerDisabled();
        this.activity.enablePager(false);
    }

    @Override
    public void onOpenShouHu() {
        super.onOpenShouHu();
        this.activity.toKaiShouHu();
    }
}
