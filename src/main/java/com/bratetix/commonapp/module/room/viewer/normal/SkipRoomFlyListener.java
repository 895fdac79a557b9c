/*
 * Handles taps on fly messages. A tap does nothing when the item's skiproomnumber is null or
 * empty, or equals the current room, e.g. current room 100 and item room 100 keep the user in
 * place.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.widget.view.roomflymsg.FlyMsgItem;
import com.bratetix.commonapp.widget.view.roomflymsg.NormalFlyMsgView;

import lib.util.StringUtil;

class SkipRoomFlyListener extends NormalFlyMsgView.FlyMsgListener {
    final FullScreenPullActivity activity;

    SkipRoomFlyListener(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFlyMsgClick(FlyMsgItem item) {
        // Only jump when the message points to a different room
        if (!StringUtil.isEmptyOrNull(item.skiproomnumber))
            if (!this.activity.mRoomNumber.equals(item.skiproomnumber))
                this.activity.skipToRoom(item.skiproomnumber);
    }
}
