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
        // Chat goes to the whole room; danmaku and broadcast address the anchor and carry the
        // sender's id and nickname plus the show and room numbers.
        this.activity.roomConnectHelper.sendPublicMessage(text);
    }

    @Override
    public void onDanmakuSend(String text) {
        super.onDanmakuSend(text);
        this.activity.roomConnectHelper.sendGiftPreset65(this.activity.mRoomInfo.userid, this.activity.mRoomInfo.nickname, this.activity.mUserInfo.userid, this.activity.mUserInfo.nickname, text, this.activity.mRoomInfo.showid, this.activity.mRoomNumber);
    }

    @Override
    public void onRawSend(String text) {
        super.onRawSend(text);
        // Raw text is sent as given, without room or user fields.
        this.activity.roomConnectHelper.sendPublicMessage(text);
    }

    @Override
    public void onBroadcastSend(String text) {
        super.onBroadcastSend(text);
        this.activity.roomConnectHelper.sendGiftPreset90(this.activity.mRoomInfo.userid, this.activity.mRoomInfo.nickname, this.activity.mUserInfo.userid, this.activity.mUserInfo.nickname, text, this.activity.mRoomInfo.showid, this.activity.mRoomNumber);
    }

    /**
     * A private message goes to the anchor only.
     */
    @Override
    public void onSendPrivateText(String text) {
        super.onSendPrivateText(text);
        this.activity.roomConnectHelper.sendPrivateMessage(this.activity.mRoomInfo.userid, text);
    }
}
