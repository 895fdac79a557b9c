/*
 * Route entry for FULLSCREEN_PUSH_ACTIVITY: target() returns the anchor room's
 * FullScreenPushActivity class as the screen this route stands for.
 */
package com.bratetix.commonapp.route.activity;

import android.app.Activity;

import com.bratetix.commonapp.route.base.BaseActivity2;

/**
 * Route of FULLSCREEN_PUSH_ACTIVITY.
 */
public class FullscreenPushActivity extends BaseActivity2 {

    @Override
    protected Class<? extends Activity> target() {
        return com.bratetix.commonapp.module.room.anchor.normal.FullScreenPushActivity.class;
    }
}
