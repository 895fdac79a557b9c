/*
 * Carries out user card actions by calling activity methods after the base handler; the more and
 * avatar clicks do nothing beyond that handler.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.widget.view.usercard.UserCardRL;

class UserCardListener extends UserCardRL.CardListener {
  final FullScreenPullActivity activity;
  
  UserCardListener(FullScreenPullActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onManageClick(String userId, boolean isAdmin, boolean isMuted) {
    super.onManageClick(userId, isAdmin, isMuted);
    this.activity.showGuanLiDilaog(userId, isAdmin, isMuted);
  }
  
  @Override
  public void onAtClick(String userId, String nickname) {
    super.onAtClick(userId, nickname);
    // The edit field is filled with "@", the nickname and a space before the input opens, e.g.
    // nickname Tom gives "@Tom ".
    this.activity.roomEditView.setText("@" + nickname + " ");
    this.activity.roomEditView.showInput();
  }
  
  @Override
  public void onFollowClick(String userId, String nickname, String avatar) {
    super.onFollowClick(userId, nickname, avatar);
    this.activity.focusRoomer(userId, nickname, avatar);
  }
  
  @Override
  public void onUnFollowClick(String userId) {
    super.onUnFollowClick(userId);
    // Unfollow ignores the card's user id and calls unFocusRoomer with no arguments.
    this.activity.unFocusRoomer();
  }
  
  @Override
  public void onMoreClick(String userId) {
    super.onMoreClick(userId);
  }
  
  @Override
  public void onChatClick(String userId, String nickname) {
    super.onChatClick(userId, nickname);
    this.activity.toChatActivity(userId, nickname);
  }
  
  @Override
  public void onGiftClick(String userId, String nickname) {
    super.onGiftClick(userId, nickname);
    // The card's user is set as gift recipient first, then the same gift action as the bottom icon
    // bar runs.
    this.activity.roomgiftRL.setRecipient(userId, nickname);
    this.activity.iconGiftClick();
  }
  
  @Override
  public void onAvatarClick(String userId) {
    super.onAvatarClick(userId);
  }
}
