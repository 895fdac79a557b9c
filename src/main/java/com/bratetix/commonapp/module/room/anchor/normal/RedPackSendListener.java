/*
 * Sends a red pack filled in on the FaHongBao form over the room connection.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.widget.view.redpack.FaHongBaoRL;

class RedPackSendListener extends FaHongBaoRL.FaHongBaoCallback {

    final FullScreenPushActivity activity;

    RedPackSendListener(FullScreenPushActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onFaHongBaoSend(String money, String message, boolean isPublic, String type) {
        super.onFaHongBaoSend(money, message, isPublic, type);
        // Here message comes before money, and isPublic becomes "1" or "0". Money "100" with
        // isPublic true sends (room, message, "100", "1", type).
        activity.roomConnectHelper.sendRedPack(activity.mRoomNumber, message, money, isPublic ? "1" : "0", type);
    }
}
