/*
 * Sends PK requests to another anchor from this room. A targeted PK takes the opposing room from
 * the activity's mPkStartInfo and sends nothing if that is null. A random PK sends an empty
 * target.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.module.room.extra.pk.PkStartEvents;

class PkStartListener extends PkStartEvents.PkStartListener {
    private final FullScreenPushActivity activity;

    PkStartListener(FullScreenPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStartPk() {
        super.onStartPk();// 判断是否是主动PK，取对方房间号
        if (activity.mPkStartInfo != null) {
            String pkRoom = activity.mPkStartInfo.from;
            // from and to both name rooms, and the opponent is whichever one is not this room; for
            // example, with from 100 and to 200 in room 100, the request targets 200.
            if (activity.mRoomNumber.equals(activity.mPkStartInfo.from)) {
                pkRoom = activity.mPkStartInfo.to;
            }
            // The third argument is the constant "5" in both methods.
            activity.roomConnectHelper.sendLuandouPkToZhubo(activity.mRoomNumber, pkRoom, String.valueOf(5L));
        }
    }

    @Override
    public void onStartRandomPk() {
        super.onStartRandomPk();
        activity.roomConnectHelper.sendLuandouPkToZhubo(activity.mRoomNumber, "", String.valueOf(5L));
    }

}
