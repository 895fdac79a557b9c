/*
 * Sends what the game room's edit box produces through roomConnectHelper. Plain chat and raw
 * replies go out as public messages. Danmaku and broadcast text go out as preset gift messages
 * that carry the room owner, the sender, the text, the show id and the room number. Each handler
 * calls the base class first.
 */
package com.bratetix.commonapp.module.room.viewer.game;

import com.bratetix.commonapp.widget.view.roomedit.RoomEditView;

class GameRoomEditListener extends RoomEditView.RoomEditListener {
    final GameRoomActivity activity;

    GameRoomEditListener(GameRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChatSend(String content) {
        super.onChatSend(content);
        // Chat goes to the whole room as it is. The danmu and the fly message carry the owner
        // fields first, then the sender, then content.
        activity.roomConnectHelper.sendPublicMessage(content);
    }

    @Override
    public void onDanmakuSend(String content) {
        super.onDanmakuSend(content);
        activity.roomConnectHelper.sendGiftPreset65(activity.mRoomInfo.userid, activity.mRoomInfo.nickname, activity.mUserInfo.userid, activity.mUserInfo.nickname,
                content, activity.mRoomInfo.showid, activity.mRoomNumber);
    }

    @Override
    public void onRawSend(String replyid) {
        super.onRawSend(replyid);
        // The reply id itself is sent as the public message text.
        activity.roomConnectHelper.sendPublicMessage(replyid);
    }

    @Override
    public void onBroadcastSend(String operator_nickname) {
        super.onBroadcastSend(operator_nickname);
        // The operator nickname fills the content slot that onDanmakuSend gives to the typed text.
        activity.roomConnectHelper.sendGiftPreset90(activity.mRoomInfo.userid, activity.mRoomInfo.nickname, activity.mUserInfo.userid, activity.mUserInfo.nickname,
                operator_nickname, activity.mRoomInfo.showid, activity.mRoomNumber);
    }
}
