package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.widget.view.roomedit.RoomEditView;

/**
 * Sends what the room input produces.
 */
class RoomEditListener extends RoomEditView.RoomEditListener {
    final FullScreenPullActivity activity;

    RoomEditListener(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChatSend(String text) {
        super.onChatSend(text);
        // Chat, danmaku and broadcast all address the anchor and carry the sender's id and
        // nickname plus the show and room numbers.
        this.activity.roomConnectHelper.sendChatMsg(this.activity.mRoomInfo.userid, this.activity.mRoomInfo.nickname, this.activity.mUserInfo.userid, this.activity.mUserInfo.nickname, text, this.activity.mRoomInfo.showid, this.activity.mRoomNumber);
    }

    @Override
    public void onDanmakuSend(String text) {
        super.onDanmakuSend(text);
        this.activity.roomConnectHelper.sendDanmaku(this.activity.mRoomInfo.userid, this.activity.mRoomInfo.nickname, this.activity.mUserInfo.userid, this.activity.mUserInfo.nickname, text, this.activity.mRoomInfo.showid, this.activity.mRoomNumber);
    }

    @Override
    public void onRawSend(String text) {
        super.onRawSend(text);
        // Raw text is sent as given, without room or user fields.
        this.activity.roomConnectHelper.sendRawMsg(text);
    }

    @Override
    public void onBroadcastSend(String text) {
        super.onBroadcastSend(text);
        this.activity.roomConnectHelper.sendBroadcast(this.activity.mRoomInfo.userid, this.activity.mRoomInfo.nickname, this.activity.mUserInfo.userid, this.activity.mUserInfo.nickname, text, this.activity.mRoomInfo.showid, this.activity.mRoomNumber);
    }
}
