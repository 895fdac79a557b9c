package com.bratetix.commonapp.module.message.chat;

import com.bratetix.commonapp.widget.view.roomgift.RoomGiftRL;

import lib.util.StringUtil;

/**
 * Routes the chat screen's gift panel to its gift charge; without a target, the chat partner.
 */
class ChatRoomGiftListener extends RoomGiftRL.GiftSendListener {
    final ChatActivity activity;

    ChatRoomGiftListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGiftSend(String touserId, String touserName, String giftId, int giftCount, int multicast, String giftName, String giftPic) {
        super.onGiftSend(touserId, touserName, giftId, giftCount, multicast, giftName, giftPic);
        if (StringUtil.isEmptyOrNull(touserId)) {
            touserId = activity.mRemoteId;
        }
        activity.sendGift(touserId, giftId, String.valueOf(giftCount), giftName, giftPic);
    }
}
