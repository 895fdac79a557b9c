/*
 * Relays an admin-list removal to the room connection. The base callback runs first, then the room
 * number and the removed uid go to sendSetAdmin.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.widget.view.roomuser.adminuser.AdminUserRL;

class AdminUserListener extends AdminUserRL.AdminUserListCallback {

    final FullScreenPushActivity activity;

    AdminUserListener(FullScreenPushActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onAdminUserRemove(String uid) {
        super.onAdminUserRemove(uid);
        activity.roomConnectHelper.sendSetAdmin(activity.mRoomNumber, uid);
    }
}
