/*
 * Passes gift panel actions to the activity. The HongBao button opens showFaHongBao, TuYa gifts go
 * to showTuYaView with their receivers, and ordinary gifts become one sendGift request. Missing
 * target fields fall back to the room owner.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.pojo.gift.Gift;
import com.bratetix.commonapp.widget.view.roomgift.GiftReceUser;
import com.bratetix.commonapp.widget.view.roomgift.RoomGiftRL;

import java.util.ArrayList;

import lib.util.StringUtil;

class RoomGiftListener extends RoomGiftRL.GiftSendListener {
    private final FullScreenPushActivity activity;

    RoomGiftListener(FullScreenPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHongBaoClick() {
        super.onHongBaoClick();
        activity.showFaHongBao();
    }

    @Override
    public void onGiftSend(String targetuserid, String targetusername, String giftid, int giftcount, int giftgroupcount, String gift_from, String sendKey) {
        super.onGiftSend(targetuserid, targetusername, giftid, giftcount, giftgroupcount, gift_from, sendKey);
        String to = targetuserid;
        // An empty or null target id falls back to the room owner's userid, so a gift sent with no
        // chosen user goes to the owner.
        if (StringUtil.isEmptyOrNull(to)) {
            to = activity.mRoomInfo.userid;
        }
        String targetname = targetusername;
        // The name is checked on its own, so a given id with an empty name pairs that id with the
        // owner's nickname.
        if (StringUtil.isEmptyOrNull(targetname)) {
            targetname = activity.mRoomInfo.nickname;
        }
        String pktypeid = "";
        // pktypeid is always empty here, and gift_from and sendKey are not passed on.
        activity.roomConnectHelper.sendGift(giftid, giftcount, giftgroupcount, to, targetname, activity.mUserInfo.userid, activity.mUserInfo.nickname, pktypeid, activity.mRoomInfo.showid, activity.mRoomNumber);
    }

    @Override
    public void onTuYaGiftSend(Gift gift, String ownerid, String ownername, ArrayList<GiftReceUser> allreceuser) {
        super.onTuYaGiftSend(gift, ownerid, ownername, allreceuser);
        activity.showTuYaView(gift, ownerid, ownername, allreceuser);
    }

}
