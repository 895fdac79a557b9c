/*
 * Extends BaseActivity2; its one override, target(), names an Activity class.
 */
package com.bratetix.commonapp.route.activity;

import android.app.Activity;

import com.bratetix.commonapp.route.base.BaseActivity2;

/**
 * Route of MY_SHOUYI_ACTIVITY.
 */
public class MyShouyiActivity extends BaseActivity2 {

    @Override
    protected Class<? extends Activity> target() {
        // Target's simple name differs from this route class's name.
        return com.bratetix.commonapp.module.personalfunc.shouyi.BiYinShouYiActivity.class;
    }
}
