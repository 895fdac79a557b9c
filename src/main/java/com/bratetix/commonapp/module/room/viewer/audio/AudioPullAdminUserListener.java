package com.bratetix.commonapp.module.room.viewer.audio;

import com.bratetix.commonapp.widget.view.roomuser.adminuser.AdminUserRL;

class AudioPullAdminUserListener extends AdminUserRL.AdminUserListCallback {

    final AudioPullActivity activity;

    AudioPullAdminUserListener(AudioPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdminUserRemove(String adminuserid) {
        super.onAdminUserRemove(adminuserid);
        // Clicking an entry in the admin list unmakes that user an admin of the current room.
        this.activity.roomConnectHelper.sendSetAdmin(activity.mRoomNumber, adminuserid);
    }

}
