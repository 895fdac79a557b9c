package com.bratetix.commonapp.module.message.activity;

import com.bratetix.commonapp.module.message.activity.adapter.MessageAdapter;

/**
 * The strangers' conversations opened from a room: a row opens the in-room chat.
 */
public class RoomNoFriendMsgActivity extends NoFriendMsgActivity {
    @Override
    protected int mode() {
        return MessageAdapter.MODE_ROOM;
    }
}
