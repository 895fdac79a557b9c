/*
 * Sends a finished drawn path from PathImageTouchView to the room as a gift message that carries
 * the path's points.
 */
package com.bratetix.commonapp.module.room.viewer.video;

import com.bratetix.commonapp.widget.view.roomlux.path.PathImageTouchView;

import java.util.ArrayList;

class PathDrawListener extends PathImageTouchView.PathTouchListener {
    final VideoRoomActivity activity;

    PathDrawListener(VideoRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPathDrawn(String pathid, String pathNickName, String pathType, int pathWeight, int pathColor, ArrayList<ArrayList<Float>> points) {
        super.onPathDrawn(pathid, pathNickName, pathType, pathWeight, pathColor, points);
        // The path fields come from the view, and the activity supplies the sender's userid and
        // nickname, the show id and the room number; the eighth argument is always an empty
        // string.
        this.activity.roomConnectHelper.sendGiftWithRoadPoints(pathType, pathWeight, pathColor, pathid, pathNickName, this.activity.mUserInfo.userid, this.activity.mUserInfo.nickname, "", this.activity.mRoomInfo.showid, this.activity.mRoomNumber, points);
    }

    @Override
    public void onPathCleared() {
        // Clearing a path sends nothing; only the superclass handler runs.
        super.onPathCleared();
    }
}
