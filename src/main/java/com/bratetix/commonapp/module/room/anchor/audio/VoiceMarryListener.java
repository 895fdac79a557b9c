package com.bratetix.commonapp.module.room.anchor.audio;

import com.bratetix.commonapp.module.room.extra.audio.userview.VoiceMarryView;

import lib.util.StringUtil;

/**
 * Callbacks for the marry mode view. Each action is sent through roomConnectHelper.
 */
class VoiceMarryListener extends VoiceMarryView.MarryActionListener {
    final AudioPushActivity activity;

    VoiceMarryListener(AudioPushActivity ctx) {
        activity = ctx;
    }


    @Override
    public void onSeatClick(String userID, String nickname) {
        // This seat handler calls super before the seat rule, unlike the other seat listeners
        // here.
        super.onSeatClick(userID, nickname);
        if (!StringUtil.isEmptyOrNull(userID)) {
            if (activity.mUserInfo.userid.equals(userID)) {//点自己，弹出下麦提示
                activity.showXiaMaiApplyTip();
            } else {
                activity.showUserInfo(userID, null, false);
            }
        } else {
            activity.showMaiWeiManage(activity.voiceUserViewControl.getSeatInfo());
        }

    }

    @Override
    public void onUpMicClick() {
        super.onUpMicClick();
        activity.roomConnectHelper.requestUpMic(activity.mUserInfo.usernumber);
    }

    @Override
    public void onApplyClick() {
        super.onApplyClick();
        // The application sends the user's number, name and gender, with no seat index.
        activity.roomConnectHelper.applyMarry(activity.mUserInfo.usernumber, activity.mUserInfo.nickname, activity.mUserInfo.gender);
    }

    @Override
    public void onNextStepClick() {
        super.onNextStepClick();
        activity.roomConnectHelper.nextMarryStep();
    }

    @Override
    public void onCancelClick() {
        super.onCancelClick();
        activity.roomConnectHelper.cancelMarry();
    }

    @Override
    public void onEndClick() {
        // Unlike the other actions, this one does not call super before sending.
        activity.roomConnectHelper.endMarry();
    }

    @Override
    public void onResetClick() {
        super.onResetClick();
        activity.roomConnectHelper.resetMarry();

    }

    @Override
    public void onLayoutChanged() {
        super.onLayoutChanged();
        // A layout change in the marry view recomputes the message area's maximum height.
        activity.resizeMsgMaxHeight();
    }

    @Override
    public void onSelfOnMicChange(boolean open) {
        super.onSelfOnMicChange(open);
        activity.bottomIconView.showMicSwitch(open);
        if (open) {
            activity.muteSelf(false);
            // Going on mic as host while the view is in prepare state sends the same start request
            // as onStartClick.
            if (activity.voiceUserViewControl.isSelfHost()) {
                if (activity.voiceMarryView.isPrepareState()) {
                    activity.roomConnectHelper.startMarry();
                }
            }
        } else {
            // Going off mic only calls muteSelf(false). Nothing is sent to the room.
            activity.muteSelf(false);
        }
    }

    @Override
    public void onStartClick() {
        super.onStartClick();
        activity.roomConnectHelper.startMarry();
    }


    @Override
    public void onSelfAudioChange(boolean open) {
        super.onSelfAudioChange(open);
        if (open) {
            activity.muteSelf(false);
        }
    }

    @Override
    public void onUserClick(String userid, boolean Cameraopen, boolean onMic, int positionIndex) {
        super.onUserClick(userid, Cameraopen, onMic, positionIndex);
        // super runs first, then the activity decides what the click does.
        activity.onUserClickCheck(userid, Cameraopen, onMic, positionIndex);
    }
}
