/*
 * Extends BaseActivity2, overriding only target().
 */
package com.bratetix.commonapp.route.activity;

import android.app.Activity;

import com.bratetix.commonapp.route.base.BaseActivity2;

/**
 * Route of ROOM_NO_FRIEND_MSG_ACTIVITY.
 */
public class RoomNoFriendMsgActivity extends BaseActivity2 {

    @Override
    protected Class<? extends Activity> target() {
        // Fully qualified because the bare simple name would resolve to this route class itself,
        // not the message module's.
        return com.bratetix.commonapp.module.message.activity.RoomNoFriendMsgActivity.class;
    }
}
