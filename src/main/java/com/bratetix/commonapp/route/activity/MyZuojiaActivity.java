/*
 * Extends BaseActivity2; its one override, target(), names an Activity class.
 */
package com.bratetix.commonapp.route.activity;

import android.app.Activity;

import com.bratetix.commonapp.route.base.BaseActivity2;

/**
 * Route of MY_ZUOJIA_ACTIVITY.
 */
public class MyZuojiaActivity extends BaseActivity2 {

    @Override
    protected Class<? extends Activity> target() {
        // Target's name differs from this route's only in letter case.
        return com.bratetix.commonapp.module.personalfunc.mydaoju.zuojia.MyZuoJiaActivity.class;
    }
}
