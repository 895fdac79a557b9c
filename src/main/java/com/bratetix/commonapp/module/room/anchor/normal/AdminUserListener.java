package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.widget.view.roomuser.adminuser.AdminUserRL;

class AdminUserListener extends AdminUserRL.AdminUserListCallback {

    final FullScreenPushActivity activity;

    AdminUserListener(FullScreenPushActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onRemoveAdmin(String uid) {
        super.onRemoveAdmin(uid);
        // The removal applies only to the current room, keyed by mRoomNumber and the given uid.
        activity.roomConnectHelper.removeAdmin(activity.mRoomNumber, uid);
    }
}
