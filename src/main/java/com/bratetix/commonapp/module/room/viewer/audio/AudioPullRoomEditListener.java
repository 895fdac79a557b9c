package com.bratetix.commonapp.module.room.viewer.audio;

import com.bratetix.commonapp.widget.view.roomedit.RoomEditView;

class AudioPullRoomEditListener extends RoomEditView.RoomEditListener {


    final AudioPullActivity activity;

    AudioPullRoomEditListener(AudioPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSendText(String msgText) {
        super.onSendText(msgText);
        // Public, private and barrage sends take the same arguments: room user, own user, text,
        // showid and room number.
        activity.roomConnectHelper.sendMsg(activity.mRoomInfo.userid, activity.mRoomInfo.nickname,
                activity.mUserInfo.userid, activity.mUserInfo.nickname, msgText,
                activity.mRoomInfo.showid, activity.mRoomNumber);
    }

    @Override
    public void onSendPrivateText(String msgText) {
        super.onSendPrivateText(msgText);
        activity.roomConnectHelper.sendPrivateMsg(activity.mRoomInfo.userid, activity.mRoomInfo.nickname,
                activity.mUserInfo.userid, activity.mUserInfo.nickname, msgText,
                activity.mRoomInfo.showid, activity.mRoomNumber);
    }


    @Override
    public void onRoomCmdSend(String cmdNumber) {
        super.onRoomCmdSend(cmdNumber);
        // Room commands carry only the command number.
        activity.roomConnectHelper.sendRoomCmd(cmdNumber);
    }

    @Override
    public void onSendBarrage(String barrageText) {
        super.onSendBarrage(barrageText);
        activity.roomConnectHelper.sendBarrage(activity.mRoomInfo.userid, activity.mRoomInfo.nickname,
                activity.mUserInfo.userid, activity.mUserInfo.nickname, barrageText,
                activity.mRoomInfo.showid, activity.mRoomNumber);
    }

}
