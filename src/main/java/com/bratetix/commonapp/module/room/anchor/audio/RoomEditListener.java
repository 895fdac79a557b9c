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
    public void onChatSend(String msg) {
        super.onChatSend(msg);
        // Chat is a public message of the room. Danmu and broadcast carry the room owner id and
        // name, sender id and name, message, show id, then room number.
        activity.roomConnectHelper.sendPublicMessage(msg);
    }

    @Override
    public void onDanmakuSend(String msg) {
        super.onDanmakuSend(msg);
        activity.roomConnectHelper.sendGiftPreset65(activity.mRoomInfo.userid, activity.mRoomInfo.nickname, activity.mUserInfo.userid, activity.mUserInfo.nickname, msg, activity.mRoomInfo.showid, activity.mRoomNumber);
    }

    @Override
    public void onRawSend(String keyword) {
        super.onRawSend(keyword);
        // Emoji messages carry only the keyword, with no user or room fields.
        activity.roomConnectHelper.sendPublicMessage(keyword);
    }

    @Override
    public void onBroadcastSend(String msg) {
        super.onBroadcastSend(msg);
        activity.roomConnectHelper.sendGiftPreset90(activity.mRoomInfo.userid, activity.mRoomInfo.nickname, activity.mUserInfo.userid, activity.mUserInfo.nickname, msg, activity.mRoomInfo.showid, activity.mRoomNumber);

    }
}
