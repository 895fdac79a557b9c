/*
 * Maps the voice-marry view's actions onto room messages and AudioPullActivity updates. Joining
 * applies for a seat with gender, leaving cancels the seat, and the start, public, ceremony-end
 * and wedding actions each send one roomConnectHelper message. Taking a seat also updates the mic
 * icon and the local mute, and may signal readiness. Every override calls the base handler first,
 * except onStartGame.
 */
package com.bratetix.commonapp.module.room.viewer.audio;

import com.bratetix.commonapp.module.room.extra.audio.userview.VoiceMarryView;

import lib.util.StringUtil;

class AudioVoiceMarryListener extends VoiceMarryView.MarryActionListener {

    final AudioPullActivity activity;

    AudioVoiceMarryListener(AudioPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onZhuChiClick(String userid, String nickname) {
        super.onZhuChiClick(userid, nickname);
        if (!StringUtil.isEmptyOrNull(userid)) {
            if (activity.mUserInfo.userid.equals(userid)) {
                activity.showXiaMaiApplyTip();
            } else {
                activity.showUserInfo(userid, null, false);
            }
        } else {
            activity.showMaiWeiManage(activity.voiceUserViewControl.getOwnerPositionKey());
        }
    }

    @Override
    public void onByeGame() {
        super.onByeGame();
        // Leaving the game uses the same call as stepping down from a seat.
        activity.roomConnectHelper.sendMicCancel(activity.mUserInfo.usernumber);
    }

    @Override
    public void onJoinGame() {
        super.onJoinGame();
        activity.roomConnectHelper.sendMicApplyWithGender(activity.mUserInfo.usernumber, activity.mUserInfo.nickname, activity.mUserInfo.gender);
    }

    @Override
    public void onCeremonyEnd() {
        super.onCeremonyEnd();
        activity.roomConnectHelper.sendMarryOver();
    }

    @Override
    public void onPublic() {
        super.onPublic();
        activity.roomConnectHelper.sendPublicResult();
    }

    @Override
    public void onStartGame() {
        // No base call runs here, unlike the other actions.
        activity.roomConnectHelper.sendStartMarry();
    }

    @Override
    public void onStartWedding() {
        super.onStartWedding();
        // onStartWedding sends sendMarryEnd, while onCeremonyEnd sends sendMarryOver; these are
        // separate messages.
        activity.roomConnectHelper.sendMarryEnd();
    }

    @Override
    public void onCeremonyTick() {
        super.onCeremonyTick();
        // Each ceremony tick recomputes the message area's maximum height.
        activity.resizeMsgMaxHeight();
    }

    @Override
    public void onOnMicChanged(boolean on) {
        super.onOnMicChanged(on);
        activity.bottomIconView.setMicState(on);
        if (on) {
            activity.muteSelf(false);
            // Ready is sent automatically only when a user whose gender is "1" takes a seat while
            // the view is in its prepare state. Other users get only the icon and mute update.
            // onAgainGame sends ready without any check.
            if ("1".equals(activity.mUserInfo.gender) && activity.voiceMarryView.isPrepareState()) {
                activity.roomConnectHelper.sendMarryReady();
            }
        } else {
            activity.muteSelf(false);
        }
    }

    @Override
    public void onAgainGame() {
        super.onAgainGame();
        activity.roomConnectHelper.sendMarryReady();
    }


    @Override
    public void onMuteChanged(boolean mute) {
        super.onMuteChanged(mute);
        if (mute) {
            activity.muteSelf(false);
        }
    }

    @Override
    public void onMicUserClick(String userid, boolean on, boolean forbidSpeak, int count) {
        super.onMicUserClick(userid, on, forbidSpeak, count);
        // The base handling runs first, then the shared click check with the same four arguments.
        activity.onUserClickCheck(userid, on, forbidSpeak, count);
    }
}
