/*
 * Opens the activity registered as SHARECHOOSEACTIVITY when share is tapped, passing the room
 * number, show title and anchor nickname taken from the activity.
 */
package com.bratetix.commonapp.module.room.viewer.video;

import android.content.Intent;

import com.bratetix.commonapp.module.room.popup.share.ShareDialog;
import com.bratetix.commonapp.route.ActivityRegistry;

class ShareListener extends ShareDialog.OnShareListener {
    final VideoRoomActivity activity;

    ShareListener(VideoRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShareClick() {
        super.onShareClick();
        Intent intent = new Intent();
        intent.putExtra("ROOMNUMBER", this.activity.mRoomNumber);
        intent.putExtra("SHOWTITLE", this.activity.mRoomInfo.showtitle);
        intent.putExtra("NICKNAME", this.activity.mRoomInfo.nickname);
        // MODE is always 5 when sent from this listener.
        intent.putExtra("MODE", 5);
        ActivityRegistry.getActivity("SHARECHOOSEACTIVITY").startActivity(this.activity, intent);
    }
}
