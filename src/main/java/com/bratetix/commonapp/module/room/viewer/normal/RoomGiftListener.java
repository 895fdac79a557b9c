/*
 * Sends gifts chosen in the room gift panel through the room connection and passes the hong bao
 * and TuYa gift actions to the activity.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.pojo.gift.Gift;
import com.bratetix.commonapp.widget.view.roomgift.GiftReceUser;
import com.bratetix.commonapp.widget.view.roomgift.RoomGiftRL;

import java.util.ArrayList;

import lib.util.StringUtil;

class RoomGiftListener extends RoomGiftRL.GiftSendListener {
    final FullScreenPullActivity activity;

    RoomGiftListener(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGiftSend(String toUserId, String toNickname, String giftId, int count, int combo, String extra1, String extra2) {
        super.onGiftSend(toUserId, toNickname, giftId, count, combo, extra1, extra2);
        // Without an explicit receiver the gift goes to the anchor
        String userId = StringUtil.isEmptyOrNull(toUserId) ? this.activity.mRoomInfo.userid : toUserId;
        // Id and nickname fall back separately, so a given id with an empty nickname is paired
        // with the anchor's nickname.
        String nickname = StringUtil.isEmptyOrNull(toNickname) ? this.activity.mRoomInfo.nickname : toNickname;
        // The sender is the current user; count and combo pass through unchanged, and the eighth
        // argument is an empty string.
        this.activity.roomConnectHelper.sendGift(giftId, count, combo, userId, nickname, this.activity.mUserInfo.userid, this.activity.mUserInfo.nickname, "", this.activity.mRoomInfo.showid, this.activity.mRoomNumber);
    }

    @Override
    public void onHongBaoClick() {
        super.onHongBaoClick();
        this.activity.showFaHongBao();
    }

    @Override
    public void onTuYaGiftSend(Gift gift, String userId, String nickname, ArrayList<GiftReceUser> receUsers) {
        super.onTuYaGiftSend(gift, userId, nickname, receUsers);
        // TuYa gifts are not sent here; the activity opens its TuYa view with the gift, the
        // receiver and the receiving users.
        this.activity.showTuYaView(gift, userId, nickname, receUsers);
    }
}
