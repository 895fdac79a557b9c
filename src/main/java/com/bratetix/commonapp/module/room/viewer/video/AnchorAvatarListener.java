/*
 * Handles the anchor avatar in the video room. An avatar click opens the activity registered as
 * USERINFOACTIVITY, with the anchor's mRoomInfo.userid under "USERID", and a follow click calls
 * followAnchor.
 */
package com.bratetix.commonapp.module.room.viewer.video;

import android.content.Intent;

import com.bratetix.commonapp.route.ActivityRegistry;

class AnchorAvatarListener extends VideoAnchorAvatar.AvatarListener {
    final VideoRoomActivity activity;

    AnchorAvatarListener(VideoRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAvatarClick() {
        super.onAvatarClick();
        Intent intent = new Intent();
        intent.putExtra("USERID", this.activity.mRoomInfo.userid);
        ActivityRegistry.getActivity("USERINFOACTIVITY").startActivity(this.activity, intent);
    }

    @Override
    public void onFollowClick() {
        this.activity.followAnchor();
    }
}
