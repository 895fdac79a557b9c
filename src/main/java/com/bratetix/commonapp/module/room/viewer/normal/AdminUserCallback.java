/*
 * Passes removal of an admin from the admin list view to the room connection as a set-admin
 * request for the current room, after the base callback runs.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.widget.view.roomuser.adminuser.AdminUserRL;

class AdminUserCallback extends AdminUserRL.AdminUserListCallback {

    final FullScreenPullActivity activity;

    AdminUserCallback(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdminUserRemove(String userNumber) {
        super.onAdminUserRemove(userNumber);
        activity.roomConnectHelper.sendSetAdmin(activity.mRoomNumber, userNumber);
    }
}
