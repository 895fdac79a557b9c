/*
 * Turns a choice from the game selection dialog into a gift sent through the activity's room
 * connection.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.module.room.dialog.game.GameSelectDialog;

class GameSelectListener extends GameSelectDialog.Listener {
    final FullScreenPullActivity activity;

    GameSelectListener(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGameSelected(String giftId) {
        // The chosen id goes out as a gift with both numeric arguments set to 1, addressed to the
        // anchor's user id with an empty nickname, and a null final argument.
        this.activity.roomConnectHelper.sendGiftWithRoadPoints(giftId, 1, 1, this.activity.mRoomInfo.userid, "", this.activity.mUserInfo.userid, this.activity.mUserInfo.nickname, "", this.activity.mRoomInfo.showid, this.activity.mRoomNumber, null);
    }
}
