/*
 * Maps the Likeyy action panel onto LianMai messages: start sends an apply with the viewer's
 * identity, stop sends an end.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.module.room.extra.likeyy.panel.LikeyyActionPanel;

class LikeyyActionCallback extends LikeyyActionPanel.LikeyyActionCallbackBase {

    final FullScreenPullActivity activity;

    LikeyyActionCallback(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLikeyyStart() {
        super.onLikeyyStart();
        // Unlike sendUserLianMaiApply, this call takes the room number and the viewer's number and
        // nickname, but not the owner id or avatar time.
        activity.roomConnectHelper.sendLianMaiApply(activity.mRoomNumber, activity.mUserInfo.usernumber, activity.mUserInfo.nickname);
    }

    @Override
    public void onLikeyyStop() {
        super.onLikeyyStop();
        // Takes no arguments.
        activity.roomConnectHelper.sendLianMaiEnd();
    }
}
