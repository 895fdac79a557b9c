/*
 * When the share button of the hong bao tip dialog is clicked, this opens the activity registered
 * as SHARECHOOSEACTIVITY, passing the room number, show title, anchor nickname and mode 5 as
 * extras.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import android.content.Intent;

import com.bratetix.commonapp.route.ActivityRegistry;
import com.bratetix.commonapp.module.room.popup.hongbao.HongBaoQiangTipDialog;

class ShareChooseListener extends HongBaoQiangTipDialog.ShareListener {
    final FullScreenPullActivity activity;

    ShareChooseListener(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShareClick() {
        super.onShareClick();
        Intent intent = new Intent();
        intent.putExtra("ROOMNUMBER", this.activity.mRoomNumber);
        intent.putExtra("SHOWTITLE", this.activity.mRoomInfo.showtitle);
        intent.putExtra("NICKNAME", this.activity.mRoomInfo.nickname);
        intent.putExtra("MODE", 5);
        // The target is looked up by key in ActivityRegistry at click time and started from the
        // room activity.
        ActivityRegistry.getActivity("SHARECHOOSEACTIVITY").startActivity(this.activity, intent);
    }
}
