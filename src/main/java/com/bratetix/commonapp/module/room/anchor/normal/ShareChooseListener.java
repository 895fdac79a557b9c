/*
 * Starts the share-choose screen when share is tapped in the red-pack tip dialog, passing the room
 * number, show title and nickname as intent extras.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import android.content.Intent;

import com.bratetix.commonapp.route.ActivityRegistry;
import com.bratetix.commonapp.module.room.popup.hongbao.HongBaoQiangTipDialog;

class ShareChooseListener extends HongBaoQiangTipDialog.ShareListener {

    final FullScreenPushActivity activity;

    ShareChooseListener(FullScreenPushActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onShareClick() {
        super.onShareClick();
        Intent intent = new Intent();
        intent.putExtra("ROOMNUMBER", activity.mRoomNumber);
        intent.putExtra("SHOWTITLE", activity.mRoomInfo.showtitle);
        intent.putExtra("NICKNAME", activity.mRoomInfo.nickname);
        intent.putExtra("MODE", 5);
        // The target activity is resolved through ActivityRegistry by the SHARECHOOSEACTIVITY key
        // and started from this activity. mRoomInfo must be non-null, since its fields are read
        // above.
        ActivityRegistry.getActivity("SHARECHOOSEACTIVITY").startActivity(activity, intent);
    }
}
