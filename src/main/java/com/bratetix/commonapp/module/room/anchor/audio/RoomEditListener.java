package com.bratetix.commonapp.module.room.anchor.audio;

import com.bratetix.commonapp.widget.view.roomedit.RoomEditView;

/**
 * Passes each send action from the room edit view to roomConnectHelper.
 */
class RoomEditListener extends RoomEditView.RoomEditListener {
    final AudioPushActivity activity;

    RoomEditListener(AudioPushActivity ctx) {
        activity = ctx;
    }

    @Override
    public void onSendMsg(String msg) {
        super.onSendMsg(msg);
        // Argument order is room owner id and name, sender id and name, message, show id, then
        // room number. Danmu and broadcast use the same order.
        activity.roomConnectHelper.sendRoomMsg(activity.mRoomInfo.userid, activity.mRoomInfo.nickname, activity.mUserInfo.userid, activity.mUserInfo.nickname, msg, activity.mRoomInfo.showid, activity.mRoomNumber);
    }

    @Override
    public void onSendDanmu(String msg) {
        super.onSendDanmu(msg);
        activity.roomConnectHelper.sendDanmuMsg(activity.mRoomInfo.userid, activity.mRoomInfo.nickname, activity.mUserInfo.userid, activity.mUserInfo.nickname, msg, activity.mRoomInfo.showid, activity.mRoomNumber);
    }

    @Override
    public void onSendEmoji(String keyword) {
        super.onSendEmoji(keyword);
        // Emoji messages carry only the keyword, with no user or room fields.
        activity.roomConnectHelper.sendEmojiMsg(keyword);
    }

    @Override
    public void onSendBroadcast(String msg) {
        super.onSendBroadcast(msg);
        activity.roomConnectHelper.sendBroadcastMsg(activity.mRoomInfo.userid, activity.mRoomInfo.nickname, activity.mUserInfo.userid, activity.mUserInfo.nickname, msg, activity.mRoomInfo.showid, activity.mRoomNumber);

    }
}
