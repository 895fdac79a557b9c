/*
 * Handles the user card's buttons for the anchor: seat invites, chat, gifts, management, taking a
 * user off the mic, @-mentions and mute toggling. Seat actions need the user's seat number. It is
 * looked up through voiceUserViewControl when useViewControl() is true and through audioUserView
 * otherwise.
 */
package com.bratetix.commonapp.module.room.anchor.audio;

import com.bratetix.commonapp.widget.view.usercard.UserCardRL;

import lib.util.StringUtil;

class AnchorUserCardListener extends UserCardRL.CardListener {

    final AudioPushActivity activity;

    AnchorUserCardListener(AudioPushActivity activity){
        this.activity=activity;
    }

    @Override
    public void onInviteToSeat(String userid, String userNumber, String seatNumber) {
        super.onInviteToSeat(userid, userNumber, seatNumber);
        // The invite is addressed by user number rather than id, with an empty second argument and
        // the chosen seat.
        activity.roomConnectHelper.sendMicApplyWithPos(userNumber, "", seatNumber);
    }

    @Override
    public void onChatClick(String userid, String userName) {
        super.onChatClick(userid, userName);
        activity.toChatActivity(userid, userName);
    }

    @Override
    public void onGiftClick(String userid, String userName) {
        super.onGiftClick(userid, userName);
        // The recipient is set before the gift panel opens, so the gift goes to this user.
        activity.roomgiftRL.setRecipient(userid, userName);
        activity.iconGiftClick();
    }

    @Override
    public void onManageClick(String userid, boolean isadmin, boolean lock) {
        super.onManageClick(userid, isadmin, lock);
        activity.showGuanLiDilaog(userid, isadmin, lock);
    }

    @Override
    public void onDownMic(String userid) {
        super.onDownMic(userid);

        // With the view control, the id is mapped to a user number and that to a position key. An
        // empty or null result means the user holds no seat, and nothing is sent.
        String seatNumber = "";
        if (activity.useViewControl()) {
            seatNumber = activity.voiceUserViewControl.getPositionKeyByUserNumber(activity.voiceUserViewControl.getUserNumberById(userid));
        } else {
            seatNumber = activity.audioUserView.getSeatNumber(userid);
        }
        if (StringUtil.isEmptyOrNull(seatNumber)) {
            return;
        }
        activity.roomConnectHelper.downMic(seatNumber);
    }

    @Override
    public void onAtClick(String userid, String nickname) {
        super.onAtClick(userid, nickname);
        // Replaces the input text; e.g. nickname "x" gives "@x ", with a trailing space before the
        // message.
        activity.roomEditView.setText("@"+nickname+" ");
        activity.roomEditView.showInput();
    }

    @Override
    public void onToggleMute(String userid) {
        super.onToggleMute(userid);

        // isSelfMute holds the target seat's current mute state, not the anchor's own, and the
        // command sent is its opposite. A user without a seat is ignored.
        boolean isSelfMute = false;
        String seatNumber = "";
        if (activity.useViewControl()) {
            seatNumber = activity.voiceUserViewControl.getPositionKeyByUserNumber(activity.voiceUserViewControl.getUserNumberById(userid));
            isSelfMute = activity.voiceUserViewControl.isMicMuted(seatNumber);
        } else {
            isSelfMute = activity.audioUserView.isMuted(userid);
            seatNumber = activity.audioUserView.getSeatNumber(userid);
        }

        if (StringUtil.isEmptyOrNull(seatNumber)) {
            return;
        }
        if (isSelfMute) {
            activity.roomConnectHelper.sendMicUnmute(seatNumber);
        } else {
            activity.roomConnectHelper.sendMicMute(seatNumber);
        }
    }
}
