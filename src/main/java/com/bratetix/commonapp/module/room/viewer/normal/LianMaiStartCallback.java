/*
 * Sends a user LianMai apply when the start dialog confirms, naming the room owner and giving the
 * viewer's number, id, avatar update time and nickname.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.module.room.operate.lianmai.LianMaiStartDialog;

class LianMaiStartCallback extends LianMaiStartDialog.LianMaiStartCallbackBase {

    final FullScreenPullActivity activity;

    LianMaiStartCallback(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLianMaiStart() {
        super.onLianMaiStart();
        // This is the same call made by LianMaiStatusCallback and by
        // RoomFunctionCallback.onConnectStepB.
        activity.roomConnectHelper.sendUserLianMaiApply(activity.mRoomInfo.userid, activity.mUserInfo.usernumber, activity.mUserInfo.userid, activity.mUserInfo.update_avatar_time, activity.mUserInfo.nickname);
    }
}
