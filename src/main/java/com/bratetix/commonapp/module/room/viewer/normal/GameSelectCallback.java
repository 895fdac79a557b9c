/*
 * Applies a chosen game to the room info, placing its URL either in the full-screen slot or in the
 * bottom slot, then pushes the updated info to the room web view.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.module.room.dialog.game.GameListCallback;
import com.bratetix.commonapp.pojo.game.GameItem;

class GameSelectCallback extends GameListCallback {

    final FullScreenPullActivity activity;

    GameSelectCallback(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGameSelected(GameItem item) {
        // Afterwards only one of game_url and bottom_url holds the game URL; the other is set to
        // an empty string.
        if (item.isFullScreenGame()) {
            // The real URL is built from the viewer's token, user id and user number plus the room
            // number, so mUserInfo must be loaded first.
            activity.mRoomInfo.game_url = item.getRealGameUrl(activity.mUserInfo.token, activity.mUserInfo.userid, activity.mUserInfo.usernumber, activity.mRoomNumber);
            activity.mRoomInfo.bottom_url = "";
            activity.mRoomInfo.bottom_url_height = item.height;
            // touch_height is copied only for full-screen games; in the other branch it keeps
            // whatever value it had before.
            activity.mRoomInfo.touch_height = item.touch_height;
        } else {
            activity.mRoomInfo.game_url = "";
            activity.mRoomInfo.bottom_url = item.getRealGameUrl(activity.mUserInfo.token, activity.mUserInfo.userid, activity.mUserInfo.usernumber, activity.mRoomNumber);
            activity.mRoomInfo.bottom_url_height = item.height;
        }
        // Runs after either branch so the web view always gets the info with the just-written URL
        // fields.
        activity.roomWebRL.setRoomInfo(activity.mRoomInfo);
    }
}
