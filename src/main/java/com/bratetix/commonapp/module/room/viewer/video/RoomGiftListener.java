/*
 * Handles the room gift panel. The red-packet action opens showFaHongBao, the doodle-gift action
 * opens showTuYaView with the chosen receivers, and an ordinary gift is sent through
 * roomConnectHelper.sendGift along with the sender's identity, the show id and the room number.
 */
package com.bratetix.commonapp.module.room.viewer.video;

import com.bratetix.commonapp.pojo.gift.Gift;
import com.bratetix.commonapp.widget.view.roomgift.GiftReceUser;
import com.bratetix.commonapp.widget.view.roomgift.RoomGiftRL;

import java.util.ArrayList;

import lib.util.StringUtil;

class RoomGiftListener extends RoomGiftRL.GiftSendListener {
    final VideoRoomActivity activity;

    RoomGiftListener(VideoRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHongBaoClick() {
        super.onHongBaoClick();
        this.activity.showFaHongBao();
    }

    @Override
    public void onGiftSend(String receUserId, String receUserName, String giftId, int number, int combo, String schemeId, String giftType) {
        super.onGiftSend(receUserId, receUserName, giftId, number, combo, schemeId, giftType);
        // An empty receiver falls back to the room owner. A null or empty receUserId becomes
        // mRoomInfo.userid, and an empty receUserName becomes mRoomInfo.nickname. The two are
        // checked separately, so a given id with an empty name still gets the owner's nickname.
        if (StringUtil.isEmptyOrNull(receUserId)) {
            receUserId = this.activity.mRoomInfo.userid;
        }
        if (StringUtil.isEmptyOrNull(receUserName)) {
            receUserName = this.activity.mRoomInfo.nickname;
        }
        this.activity.roomConnectHelper.sendGift(giftId, number, combo, receUserId, receUserName, this.activity.mUserInfo.userid, this.activity.mUserInfo.nickname, "", this.activity.mRoomInfo.showid, this.activity.mRoomNumber);
    }

    @Override
    public void onTuYaGiftSend(Gift gift, String receUserId, String receUserName, ArrayList<GiftReceUser> list) {
        // Doodle gifts are not sent here; the doodle view opens first with the chosen gift and
        // receivers.
        super.onTuYaGiftSend(gift, receUserId, receUserName, list);
        this.activity.showTuYaView(gift, receUserId, receUserName, list);
    }
}
