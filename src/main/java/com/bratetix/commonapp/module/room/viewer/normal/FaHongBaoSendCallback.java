/*
 * Sends a red pack for the current room when the send form fires, turning the showname flag into
 * the string the connection call takes.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.widget.view.redpack.FaHongBaoRL;

class FaHongBaoSendCallback extends FaHongBaoRL.FaHongBaoCallback {

    final FullScreenPullActivity activity;

    FaHongBaoSendCallback(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFaHongBaoSend(String atUid, String atUserNumber, boolean showname, String content) {
        super.onFaHongBaoSend(atUid, atUserNumber, showname, content);
        // The flag becomes "1" for true and "0" for false; note atUserNumber is passed before
        // atUid here.
        activity.roomConnectHelper.sendRedPack(activity.mRoomNumber, atUserNumber, atUid, showname ? "1" : "0", content);
    }
}
