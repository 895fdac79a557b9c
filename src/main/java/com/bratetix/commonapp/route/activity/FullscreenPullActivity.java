/*
 * Route entry for FULLSCREEN_PULL_ACTIVITY: target() returns the viewer room's
 * FullScreenPullActivity class as the screen this route stands for.
 */
package com.bratetix.commonapp.route.activity;

import android.app.Activity;

import com.bratetix.commonapp.route.base.BaseActivity2;

/**
 * Route of FULLSCREEN_PULL_ACTIVITY.
 */
public class FullscreenPullActivity extends BaseActivity2 {

    @Override
    protected Class<? extends Activity> target() {
        return com.bratetix.commonapp.module.room.viewer.normal.FullScreenPullActivity.class;
    }
}
