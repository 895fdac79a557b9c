/*
 * Extends BaseActivity2; its one override, target(), names an Activity class.
 */
package com.bratetix.commonapp.route.activity;

import android.app.Activity;

import com.bratetix.commonapp.route.base.BaseActivity2;

/**
 * Route of STAR_MATCH_ACTIVITY.
 */
public class StarMatchActivity extends BaseActivity2 {

    @Override
    protected Class<? extends Activity> target() {
        // Same about-module class that many sibling routes return.
        return com.bratetix.commonapp.module.about.AboutActivity.class;
    }
}
