/*
 * Extends BaseActivity2; its one override, target(), names an Activity class.
 */
package com.bratetix.commonapp.route.activity;

import android.app.Activity;

import com.bratetix.commonapp.route.base.BaseActivity2;

/**
 * Route of MESSAGE_SINGLE_ACTIVITY.
 */
public class MessageSingleActivity extends BaseActivity2 {

    @Override
    protected Class<? extends Activity> target() {
        // Target's simple name differs from this route class's name.
        return com.bratetix.commonapp.module.message.activity.RoomMessageActivity.class;
    }
}
