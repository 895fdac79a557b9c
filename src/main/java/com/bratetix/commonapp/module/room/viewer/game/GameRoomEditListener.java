package com.bratetix.commonapp.module.room.viewer.game;

import com.bratetix.commonapp.widget.view.roomedit.RoomEditView;

/**
 * Sends chat bar messages through the room connection, tagged with the room owner, the sender, the
 * show id and the room number.
 */
class GameRoomEditListener extends RoomEditView.RoomEditListener {
    final GameRoomActivity activity;

    GameRoomEditListener(GameRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSendChat(String content) {
        super.onSendChat(content);
        // Owner fields come first, then the sender, then content; sendChat, sendDanmu and sendFly
        // share this order.
        activity.roomConnectHelper.sendChat(activity.mRoomInfo.userid, activity.mRoomInfo.nickname, activity.mUserInfo.userid, activity.mUserInfo.nickname,
                content, activity.mRoomInfo.showid, activity.mRoomNumber);
    }

    @Override
    public void onSendDanmu(String content) {
        super.onSendDanmu(content);
        activity.roomConnectHelper.sendDanmu(activity.mRoomInfo.userid, activity.mRoomInfo.nickname, activity.mUserInfo.userid, activity.mUserInfo.nickname,
                content, activity.mRoomInfo.showid, activity.mRoomNumber);
    }

    @Override
    public void onSendReply(String replyid) {
        super.onSendReply(replyid);
        // A reply carries only its reply id.
        activity.roomConnectHelper.sendReply(replyid);
    }

    @Override
    public void onSendFly(String operator_nickname) {
        super.onSendFly(operator_nickname);
        // operator_nickname fills the content slot, after the owner and sender fields.
        activity.roomConnectHelper.sendFly(activity.mRoomInfo.userid, activity.mRoomInfo.nickname, activity.mUserInfo.userid, activity.mUserInfo.nickname,
                operator_nickname, activity.mRoomInfo.showid, activity.mRoomNumber);
    }
}
