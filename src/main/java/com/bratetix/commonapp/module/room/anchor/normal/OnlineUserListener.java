/*
 * Forwards online-user list actions to the activity. A user tap opens that user's info and then
 * hides mixuserListView.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

/**
 * The superclass is named in full because this class shares its simple name.
 */
class OnlineUserListener extends com.bratetix.commonapp.widget.view.roomuser.onlineuser.OnlineUserListener {

    final FullScreenPushActivity activity;

    OnlineUserListener(FullScreenPushActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onUserClick(String uid) {
        super.onUserClick(uid);
        activity.showUserInfo(uid, null);
        activity.mixuserListView.hide();
    }

    @Override
    public void onOpenGuiZu() {
        super.onOpenGuiZu();
        activity.toKaiGuiZu();
    }

    @Override
    public void onOpenShouHu() {
        super.onOpenShouHu();
        activity.toKaiShouHu();
    }
}
