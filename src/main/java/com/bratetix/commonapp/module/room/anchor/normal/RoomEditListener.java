package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.widget.view.roomedit.RoomEditView;

/**
 * Chat, danmu and horn all send the same arguments: room owner id and name, current user id and
 * name, content, show id, room number.
 */
class RoomEditListener extends RoomEditView.RoomEditListener {
    private final FullScreenPushActivity activity;

    RoomEditListener(FullScreenPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSendChat(String content) {
        super.onSendChat(content);
        activity.roomConnectHelper.sendChat(activity.mRoomInfo.userid,
                activity.mRoomInfo.nickname,
                activity.mUserInfo.userid,
                activity.mUserInfo.nickname,
                content, activity.mRoomInfo.showid, activity.mRoomNumber);
    }

    @Override
    public void onSendDanMu(String content) {
        super.onSendDanMu(content);
        activity.roomConnectHelper.sendDanMu(activity.mRoomInfo.userid,
                activity.mRoomInfo.nickname,
                activity.mUserInfo.userid,
                activity.mUserInfo.nickname,
                content, activity.mRoomInfo.showid, activity.mRoomNumber);
    }

    @Override
    public void onToUser(String toID) {
        super.onToUser(toID);
        // Only the target id is passed, with no room or user details.
        activity.roomConnectHelper.sendToUser(toID);
    }

    @Override
    public void onSendHorn(String content) {
        super.onSendHorn(content);
        activity.roomConnectHelper.sendHorn(activity.mRoomInfo.userid,
                activity.mRoomInfo.nickname,
                activity.mUserInfo.userid,
                activity.mUserInfo.nickname,
                content, activity.mRoomInfo.showid, activity.mRoomNumber);
    }

}
