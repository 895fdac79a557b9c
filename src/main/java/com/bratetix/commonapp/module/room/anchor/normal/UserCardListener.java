package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.widget.view.usercard.UserCardRL;

class UserCardListener extends UserCardRL.UserCardCallback {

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
    public void onUnFocus(String uid) {
        super.onUnFocus(uid);
        // uid is not passed; unFocusRoomer takes no arguments.
        activity.unFocusRoomer();
    }

    @Override
    public void onChat(String uid, String nickname) {
        super.onChat(uid, nickname);
        activity.toChatActivity(uid, nickname);
    }

    @Override
    public void onSendGift(String uid, String nickname) {
        super.onSendGift(uid, nickname);
        // The target user is set before the gift panel opens, so the gift goes to this card's
        // user.
        activity.roomgiftRL.setRecipient(uid, nickname);
        activity.iconGiftClick();
    }

    @Override
    public void onAtUser(String uid, String nickname) {
        super.onAtUser(uid, nickname);
        // Replaces any text already in the edit view with "@nickname " plus a trailing space, then
        // opens the input.
        activity.roomEditView.setText("@" + nickname + " ");
        activity.roomEditView.showInput();
    }

    @Override
    public void onInviteUser(String uid, String nickname) {
        super.onInviteUser(uid, nickname);
        // The invite carries the nickname before the uid.
        activity.roomConnectHelper.sendUserInvite(activity.mRoomNumber, nickname, uid);
    }

    @Override
    public void onReportUser(String uid) {
        // Reporting only runs the base behavior.
        super.onReportUser(uid);
    }

    @Override
    public void onFocus(String uid, String nickname, String faceurl) {
        super.onFocus(uid, nickname, faceurl);
        activity.focusRoomer(uid, nickname, faceurl);
    }

    @Override
    public void onViewHomepage(String uid) {
        // Viewing the homepage only runs the base behavior.
        super.onViewHomepage(uid);
    }
}
