package com.bratetix.commonapp.module.room.viewer.audio;

import com.bratetix.commonapp.widget.view.roomedit.RoomEditView;

class AudioPullRoomEditListener extends RoomEditView.RoomEditListener {


    final AudioPullActivity activity;

    AudioPullRoomEditListener(AudioPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChatSend(String msgText) {
        super.onChatSend(msgText);
        // Chat goes to the whole room; the private message goes to the anchor, and the barrage
        // carries the room user, own user, text, showid and room number.
        activity.roomConnectHelper.sendPublicMessage(msgText);
    }

    @Override
    public void onSendPrivateText(String msgText) {
        super.onSendPrivateText(msgText);
        activity.roomConnectHelper.sendPrivateMessage(activity.mRoomInfo.userid, msgText);
    }


    @Override
    public void onRawSend(String cmdNumber) {
        super.onRawSend(cmdNumber);
        // Room commands carry only the command number.
        activity.roomConnectHelper.sendPublicMessage(cmdNumber);
    }

    @Override
    public void onDanmakuSend(String barrageText) {
        super.onDanmakuSend(barrageText);
        activity.roomConnectHelper.sendGiftPreset65(activity.mRoomInfo.userid, activity.mRoomInfo.nickname,
                activity.mUserInfo.userid, activity.mUserInfo.nickname, barrageText,
                activity.mRoomInfo.showid, activity.mRoomNumber);
    }

}
