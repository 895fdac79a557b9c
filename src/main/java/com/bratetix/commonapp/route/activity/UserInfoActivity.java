/*
 * Route to the user module's UserInfoActivity, written out in full because this route class shares
 * its simple name.
 */
package com.bratetix.commonapp.route.activity;

import android.app.Activity;

import com.bratetix.commonapp.route.base.BaseActivity2;

/**
 * Route of USER_INFO_ACTIVITY.
 */
public class UserInfoActivity extends BaseActivity2 {

    @Override
    protected Class<? extends Activity> target() {
        return com.bratetix.commonapp.module.user.activity.UserInfoActivity.class;
    }
}
