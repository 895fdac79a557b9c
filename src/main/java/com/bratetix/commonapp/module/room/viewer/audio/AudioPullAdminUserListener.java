package com.bratetix.commonapp.module.room.viewer.audio;

import com.bratetix.commonapp.widget.view.roomuser.adminuser.AdminUserRL;

class AudioPullAdminUserListener extends AdminUserRL.AdminUserListCallback {

    final AudioPullActivity activity;

    AudioPullAdminUserListener(AudioPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdminUserClick(String adminuserid) {
        super.onAdminUserClick(adminuserid);
        // Clicking an entry in the admin list sends cancelAdmin for that user in the current room.
        this.activity.roomConnectHelper.cancelAdmin(activity.mRoomNumber, adminuserid);
    }

}
