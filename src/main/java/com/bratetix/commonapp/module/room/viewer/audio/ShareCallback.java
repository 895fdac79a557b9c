/*
 * Opens the activity registered under SHARECHOOSEACTIVITY from the HongBaoQiangTipDialog share
 * action, passing the room number, the room title and the room info's nickname.
 */
package com.bratetix.commonapp.module.room.viewer.audio;

import android.content.Intent;

import com.bratetix.commonapp.route.ActivityRegistry;
import com.bratetix.commonapp.module.room.popup.hongbao.HongBaoQiangTipDialog;

class ShareCallback extends HongBaoQiangTipDialog.ShareListener {
    AudioPullActivity activity;

    ShareCallback(AudioPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShareClick() {
        super.onShareClick();
        Intent intent = new Intent();
        intent.putExtra("ROOMNUMBER", activity.mRoomNumber);
        intent.putExtra("SHOWTITLE", activity.mRoomInfo.getRoomTitle());
        intent.putExtra("NICKNAME", activity.mRoomInfo.nickname);
        // The MODE extra is always 5 for shares started from this dialog.
        intent.putExtra("MODE", 5);
        ActivityRegistry.getActivity("SHARECHOOSEACTIVITY").startActivity(activity, intent);
    }
}
