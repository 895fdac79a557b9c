/*
 * Maps the marriage-game seat view's actions on the anchor screen onto room signals and activity
 * calls. Game steps such as join, leave, start, make public, ready again and ceremony end each
 * send one message through roomConnectHelper. Seat, mute and host callbacks follow the same
 * pattern as the other seat listeners. Ceremony ticks make the activity resize the message area.
 */
package com.bratetix.commonapp.module.room.anchor.audio;

import com.bratetix.commonapp.module.room.extra.audio.userview.VoiceMarryView;

import lib.util.StringUtil;

class VoiceMarryListener extends VoiceMarryView.MarryActionListener {
    final AudioPushActivity activity;

    VoiceMarryListener(AudioPushActivity ctx) {
        activity = ctx;
    }


    @Override
    public void onZhuChiClick(String userID, String nickname) {
        super.onZhuChiClick(userID, nickname);
        // An empty id opens seat management for the owner position, the user's own seat gives the
        // step-down prompt, and anyone else's seat opens a profile.
        if (!StringUtil.isEmptyOrNull(userID)) {
            if (activity.mUserInfo.userid.equals(userID)) {//点自己，弹出下麦提示
                activity.showXiaMaiApplyTip();
            } else {
                activity.showUserInfo(userID, null, false);
            }
        } else {
            activity.showMaiWeiManage(activity.voiceUserViewControl.getOwnerPositionKey());
        }

    }

    @Override
    public void onByeGame() {
        super.onByeGame();
        // Leaving the game cancels the user's seat by user number.
        activity.roomConnectHelper.sendMicCancel(activity.mUserInfo.usernumber);
    }

    @Override
    public void onJoinGame() {
        super.onJoinGame();
        activity.roomConnectHelper.sendMicApplyWithGender(activity.mUserInfo.usernumber, activity.mUserInfo.nickname, activity.mUserInfo.gender);
    }

    @Override
    public void onPublic() {
        super.onPublic();
        activity.roomConnectHelper.sendPublicResult();
    }

    @Override
    public void onCeremonyEnd() {
        super.onCeremonyEnd();
        activity.roomConnectHelper.sendMarryOver();
    }

    @Override
    public void onStartWedding() {
        // Starting the wedding sends sendMarryEnd and does not call the super method first.
        activity.roomConnectHelper.sendMarryEnd();
    }

    @Override
    public void onAgainGame() {
        super.onAgainGame();
        activity.roomConnectHelper.sendMarryReady();

    }

    @Override
    public void onCeremonyTick() {
        super.onCeremonyTick();
        activity.resizeMsgMaxHeight();
    }

    @Override
    public void onOnMicChanged(boolean open) {
        super.onOnMicChanged(open);
        activity.bottomIconView.showMicSwitch(open);
        if (open) {
            activity.muteSelf(false);
            // Taking a seat also starts the game only when the user owns the seats and the view is
            // still preparing; for example, the owner sitting down during prepare sends
            // sendStartMarry.
            if (activity.voiceUserViewControl.isCurrentUserOwner()) {
                if (activity.voiceMarryView.isPrepareState()) {
                    activity.roomConnectHelper.sendStartMarry();
                }
            }
        } else {
            activity.muteSelf(false);
        }
    }

    @Override
    public void onStartGame() {
        super.onStartGame();
        activity.roomConnectHelper.sendStartMarry();
    }


    @Override
    public void onMuteChanged(boolean open) {
        super.onMuteChanged(open);
        if (open) {
            // A closing change leaves the mute state untouched.
            activity.muteSelf(false);
        }
    }

    @Override
    public void onMicUserClick(String userid, boolean Cameraopen, boolean onMic, int positionIndex) {
        super.onMicUserClick(userid, Cameraopen, onMic, positionIndex);
        activity.onUserClickCheck(userid, Cameraopen, onMic, positionIndex);
    }
}
