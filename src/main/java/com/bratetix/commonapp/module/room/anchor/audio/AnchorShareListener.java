/*
 * When the share button in the HongBaoQiangTipDialog tip is tapped, opens the screen registered as
 * "SHARECHOOSEACTIVITY" with the room number, title and host nickname.
 */
package com.bratetix.commonapp.module.room.anchor.audio;

import android.content.Intent;

import com.bratetix.commonapp.route.ActivityRegistry;
import com.bratetix.commonapp.module.room.popup.hongbao.HongBaoQiangTipDialog;

class AnchorShareListener extends HongBaoQiangTipDialog.ShareListener {

    final AudioPushActivity activity;

    AnchorShareListener(AudioPushActivity activity){
        this.activity=activity;
    }

    @Override
    public void onShareClick() {
        super.onShareClick();
        Intent intent = new Intent();
        intent.putExtra("ROOMNUMBER", activity.mRoomNumber);
        intent.putExtra("SHOWTITLE", activity.mRoomInfo.getRoomTitle());
        intent.putExtra("NICKNAME", activity.mRoomInfo.nickname);
        // The fixed MODE value 5 is passed as is to the share chooser.
        intent.putExtra("MODE", 5);
        ActivityRegistry.getActivity("SHARECHOOSEACTIVITY").startActivity(activity, intent);

    }
}
