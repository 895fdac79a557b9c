/*
 * Carries out the buttons of the user info card through AudioPullActivity. Manage, chat, gift and
 * @ open the matching activity UI, follow is sent to the room server, and mic down and mute look
 * up the user's seat first. The seat lookup uses voiceUserViewControl or audioUserView depending
 * on useViewControl, and no request is sent when no seat is found.
 */
package com.bratetix.commonapp.module.room.viewer.audio;

import com.bratetix.commonapp.widget.view.usercard.UserCardRL;

import lib.util.StringUtil;

class AudioPullUserCardListener extends UserCardRL.CardListener {

    final AudioPullActivity activity;

    AudioPullUserCardListener(AudioPullActivity audioPullActivity) {
        activity = audioPullActivity;
    }

    @Override
    public void onManageClick(String userinfoid, boolean isAdmin, boolean isBlack) {
        super.onManageClick(userinfoid, isAdmin, isBlack);
        // The card's admin and black flags are passed on so the dialog can offer the matching
        // actions.
        activity.showGuanLiDilaog(userinfoid, isAdmin, isBlack);

    }

    @Override
    public void onChatClick(String userid, String userinfoid) {
        super.onChatClick(userid, userinfoid);
        activity.toChatActivity(userid, userinfoid);
    }
    @Override
    public void onGiftClick(String touserid, String touserinfoid) {
        super.onGiftClick(touserid, touserinfoid);
        // The recipient is set before the gift panel opens, so it shows with this user as the
        // target.
        activity.roomgiftRL.setRecipient(touserid, touserinfoid);
        activity.iconGiftClick();
    }

    @Override
    public void onAtClick(String userid, String userinfoid) {
        super.onAtClick(userid, userinfoid);
        // Replaces the edit text with "@", the user info id and a space, e.g. id 123 gives "@123
        // ".
        activity.roomEditView.setText("@" + userinfoid + " ");
        activity.roomEditView.showInput();
    }

    @Override
    public void onDownMic(String userid) {
        super.onDownMic(userid);
        String islockedUserid = null;
        // With view control, the user id maps to a user number and then to a position key;
        // otherwise audioUserView gives the seat number directly.
        if (activity.useViewControl()) {
            islockedUserid = activity.voiceUserViewControl.getPositionKeyByUserNumber(activity.voiceUserViewControl.getUserNumberById(userid));
        } else {
            islockedUserid = activity.audioUserView.getSeatNumber(userid);
        }
        // A user with no seat found sends nothing.
        if (!StringUtil.isEmptyOrNull(islockedUserid)) {
            activity.roomConnectHelper.downMic(islockedUserid);
        }

    }

    @Override
    public void onFollowClick(String type,String o1, String o2) {
        super.onFollowClick(type,o1, o2);
        // type is not forwarded; only o1 and o2 reach sendAddFav.
        activity.roomConnectHelper.sendAddFav(o1, o2);
    }

    @Override
    public void onToggleMute(String userid) {
        super.onToggleMute(userid);
        String islockedUserid = null;
        boolean isMuted = false;
        if (activity.useViewControl()) {
            islockedUserid = activity.voiceUserViewControl.getPositionKeyByUserNumber(activity.voiceUserViewControl.getUserNumberById(userid));
            // Mute state is read by seat key in view control mode and by user id in the other
            // mode.
            isMuted = activity.voiceUserViewControl.isMicMuted(islockedUserid);
        } else {
            isMuted = activity.audioUserView.isMuted(userid);
            islockedUserid = activity.audioUserView.getSeatNumber(userid);
        }

        // Without a seat the toggle stops here, so no mute request is sent.
        if (StringUtil.isEmptyOrNull(islockedUserid)) {
            return;
        }
        // Sends the opposite of the current state: a muted seat is unmuted, any other is muted.
        if (isMuted) {
            activity.roomConnectHelper.sendMicUnmute(islockedUserid);
        } else {
            activity.roomConnectHelper.sendMicMute(islockedUserid);
        }
    }

}
