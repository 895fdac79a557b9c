/*
 * Sends gifts chosen in the room gift panel through the activity's room connection helper, filling
 * in the room owner as the recipient when the panel gives none. The red packet entry of the panel
 * opens the red packet dialog instead.
 */
package com.bratetix.commonapp.module.room.viewer.audio;

import com.bratetix.commonapp.widget.view.roomgift.RoomGiftRL;

import lib.util.StringUtil;

class AudioPullRoomGiftListener extends RoomGiftRL.GiftSendListener {

    final AudioPullActivity activity;

    AudioPullRoomGiftListener(AudioPullActivity audioPullActivity) {
        activity = audioPullActivity;
    }

    @Override
    public void onHongBaoClick() {
        super.onHongBaoClick();
        activity.showFaHongBao();
    }

    @Override
    public void onGiftSend(String touserid, String tonickname, String giftid, int sendCount, int type, String sign, String recv_image) {
        super.onGiftSend(touserid, tonickname, giftid, sendCount, type, sign, recv_image);
        // A null or empty recipient falls back to the room owner from mRoomInfo, e.g. a gift with
        // no target goes to the room's host.
        if (StringUtil.isEmptyOrNull(touserid)) {
            touserid = activity.mRoomInfo.userid;
        }
        // The nickname falls back on its own, so a given id with an empty name is sent with the
        // owner's name.
        if (StringUtil.isEmptyOrNull(tonickname)) {
            tonickname = activity.mRoomInfo.nickname;
        }
        // Sender is always the logged-in user; the eighth argument is sent as an empty string.
        activity.roomConnectHelper.sendGift(giftid, sendCount, type,
                touserid, tonickname, activity.mUserInfo.userid,
                activity.mUserInfo.nickname, "", activity.mRoomInfo.showid,
                activity.mRoomNumber);
    }
}
