/*
 * Route entry for CHAT_ACTIVITY: target() returns the message module's ChatActivity class as the
 * screen it stands for.
 */
package com.bratetix.commonapp.route.activity;

import android.app.Activity;

import com.bratetix.commonapp.route.base.BaseActivity2;

/**
 * Route of CHAT_ACTIVITY.
 */
public class ChatActivity extends BaseActivity2 {

    @Override
    protected Class<? extends Activity> target() {
        return com.bratetix.commonapp.module.message.chat.ChatActivity.class;
    }
}
