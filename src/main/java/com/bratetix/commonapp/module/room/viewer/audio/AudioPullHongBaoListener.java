/*
 * Sends the form filled in the red packet dialog to the current room through the activity's room
 * connection helper.
 */
package com.bratetix.commonapp.module.room.viewer.audio;

import com.bratetix.commonapp.widget.view.redpack.FaHongBaoRL;

class AudioPullHongBaoListener extends FaHongBaoRL.FaHongBaoCallback {

    final AudioPullActivity activity;

    AudioPullHongBaoListener(AudioPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFaHongBaoSend(String type, String number, boolean byspeak, String content) {
        super.onFaHongBaoSend(type, number, byspeak, content);
        // byspeak is sent as "1" or "0", and number goes before type, unlike the order the
        // callback receives them in.
        this.activity.roomConnectHelper.sendRedPack(activity.mRoomNumber, number, type, byspeak ? "1" : "0", content);
    }
}
