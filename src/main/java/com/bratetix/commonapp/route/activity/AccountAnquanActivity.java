/*
 * Route entry for ACCOUNT_ANQUAN_ACTIVITY: target() returns the about module's AboutActivity class
 * as the screen it stands for.
 */
package com.bratetix.commonapp.route.activity;

import android.app.Activity;

import com.bratetix.commonapp.route.base.BaseActivity2;

/**
 * Route of ACCOUNT_ANQUAN_ACTIVITY.
 */
public class AccountAnquanActivity extends BaseActivity2 {

    @Override
    protected Class<? extends Activity> target() {
        return com.bratetix.commonapp.module.about.AboutActivity.class;
    }
}
