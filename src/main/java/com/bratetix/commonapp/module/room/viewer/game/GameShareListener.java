/*
 * Handles the share button of the HongBao grab tip in the game room. After the base handling, it
 * opens the activity registered as SHARECHOOSEACTIVITY with the room number, show title, room info
 * nickname and mode 5.
 */
package com.bratetix.commonapp.module.room.viewer.game;

import android.content.Intent;

import com.bratetix.commonapp.module.room.popup.hongbao.HongBaoQiangTipDialog;
import com.bratetix.commonapp.route.ActivityRegistry;

class GameShareListener extends HongBaoQiangTipDialog.ShareListener {
    final GameRoomActivity activity;

    GameShareListener(GameRoomActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onShareClick() {
        super.onShareClick();
        Intent intent = new Intent();
        intent.putExtra("ROOMNUMBER", activity.mRoomNumber);
        intent.putExtra("SHOWTITLE", activity.mRoomInfo.showtitle);
        intent.putExtra("NICKNAME", activity.mRoomInfo.nickname);
        intent.putExtra("MODE", 5);
        ActivityRegistry.getActivity("SHARECHOOSEACTIVITY").startActivity(activity, intent);
    }
}
