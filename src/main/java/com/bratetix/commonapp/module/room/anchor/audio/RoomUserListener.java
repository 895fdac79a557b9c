/*
 * Turns the seat management dialog's mic switch into a signal for the given user: isJieJin true
 * sends an unlock, and false sends a lock.
 */
package com.bratetix.commonapp.module.room.anchor.audio;

import com.bratetix.commonapp.module.room.popup.mic.MaiWeiManageDialog;

class RoomUserListener extends MaiWeiManageDialog.MicListener {
    final AudioPushActivity activity;

    RoomUserListener(AudioPushActivity ctx) {
        activity = ctx;
    }

    @Override
    public void onMicSwitch(String userID, boolean isJieJin) {
        super.onMicSwitch(userID, isJieJin);
        if (isJieJin) {
            activity.roomConnectHelper.sendMicUnlock(userID);
        } else {
            activity.roomConnectHelper.sendMicLock(userID);
        }
    }
}
