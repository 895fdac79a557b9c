/*
 * Forwards user-card buttons to the activity after each base callback runs. Depending on the
 * button, it opens the manage dialog, chat, the gift panel or the input box, or sends follow,
 * unfollow and invite actions. The more and avatar callbacks do only the base work.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.widget.view.usercard.UserCardRL;

class UserCardListener extends UserCardRL.CardListener {

    final FullScreenPushActivity activity;

    UserCardListener(FullScreenPushActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onManageClick(String uid, boolean hasYYLink, boolean gz) {
        super.onManageClick(uid, hasYYLink, gz);
        activity.showGuanLiDilaog(uid, hasYYLink, gz);
    }

    @Override
    public void onUnFollowClick(String uid) {
        super.onUnFollowClick(uid);
        // The uid is not passed on, because unFocusRoomer takes no argument.
        activity.unFocusRoomer();
    }

    @Override
    public void onChatClick(String uid, String nickname) {
        super.onChatClick(uid, nickname);
        activity.toChatActivity(uid, nickname);
    }

    @Override
    public void onGiftClick(String uid, String nickname) {
        super.onGiftClick(uid, nickname);
        // The recipient is set before the gift icon action, so the gift panel opens already
        // pointed at this user.
        activity.roomgiftRL.setRecipient(uid, nickname);
        activity.iconGiftClick();
    }

    @Override
    public void onAtClick(String uid, String nickname) {
        super.onAtClick(uid, nickname);
        // The input is prefilled with @, the nickname and a trailing space, so the nickname Ann
        // gives "@Ann ".
        activity.roomEditView.setText("@" + nickname + " ");
        activity.roomEditView.showInput();
    }

    @Override
    public void onInviteClick(String uid, String nickname) {
        super.onInviteClick(uid, nickname);
        activity.roomConnectHelper.sendUserInvite(activity.mRoomNumber, nickname, uid);
    }

    @Override
    public void onMoreClick(String uid) {
        super.onMoreClick(uid);
    }

    @Override
    public void onFollowClick(String uid, String nickname, String faceurl) {
        super.onFollowClick(uid, nickname, faceurl);
        activity.focusRoomer(uid, nickname, faceurl);
    }

    @Override
    public void onAvatarClick(String uid) {
        super.onAvatarClick(uid);
    }
}
