package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.widget.view.roomedit.RoomEditView;

/**
 * Chat goes to the whole room; danmu and horn send the same arguments: room owner id and name,
 * current user id and name, content, show id, room number.
 */
class RoomEditListener extends RoomEditView.RoomEditListener {
    private final FullScreenPushActivity activity;

    RoomEditListener(FullScreenPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChatSend(String content) {
        super.onChatSend(content);
        activity.roomConnectHelper.sendPublicMessage(content);
    }

    @Override
    public void onDanmakuSend(String content) {
        super.onDanmakuSend(content);
        activity.roomConnectHelper.sendGiftPreset65(activity.mRoomInfo.userid,
                activity.mRoomInfo.nickname,
                activity.mUserInfo.userid,
                activity.mUserInfo.nickname,
                content, activity.mRoomInfo.showid, activity.mRoomNumber);
    }

    @Override
    public void onRawSend(String toID) {
        super.onRawSend(toID);
        // Only the target id is passed, with no room or user details.
        activity.roomConnectHelper.sendPublicMessage(toID);
    }

    @Override
    public void onBroadcastSend(String content) {
        super.onBroadcastSend(content);
        activity.roomConnectHelper.sendGiftPreset3(activity.mRoomInfo.userid,
                activity.mRoomInfo.nickname,
                activity.mUserInfo.userid,
                activity.mUserInfo.nickname,
                content, activity.mRoomInfo.showid, activity.mRoomNumber);
    }

    /** A private text goes to the user of the last card opened. */
    @Override
    public void onSendPrivateText(String text) {
        super.onSendPrivateText(text);
        activity.roomConnectHelper.sendPrivateMessage(activity.userCardRL.getUserId(), text);
    }
}
