/*
 * Forwards a gift picked in the gift panel to the hosting ChatActivity's sendGift, converting the
 * count to a string.
 */
package com.bratetix.commonapp.module.message.chat;

import com.bratetix.commonapp.widget.view.roomgift.RoomGiftRL;

import lib.util.StringUtil;

class ChatGiftSendListener extends RoomGiftRL.GiftSendListener {
    final ChatFragment fragment;

    ChatGiftSendListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGiftSend(String touserId, String touserName, String giftId, int giftCount, int multicast, String giftName, String giftPic) {
        super.onGiftSend(touserId, touserName, giftId, giftCount, multicast, giftName, giftPic);//点击了礼物

        // A null or empty target falls back to the fragment's chat partner, so a gift sent without
        // a chosen user goes to mRemoteId.
        if (StringUtil.isEmptyOrNull(touserId)) {
            touserId = fragment.mRemoteId;
        }

        // The cast requires the fragment to be hosted by ChatActivity; multicast and touserName
        // are not passed on.
        ChatActivity chatActivity = (ChatActivity) fragment.getActivity();
        chatActivity.sendGift(touserId, giftId, String.valueOf(giftCount), giftName, giftPic);
    }
}
