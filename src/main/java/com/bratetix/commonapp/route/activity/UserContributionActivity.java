/*
 * Route to the user module's UserContributionActivity, named in full in target() because this
 * route class has the same simple name.
 */
package com.bratetix.commonapp.route.activity;

import android.app.Activity;

import com.bratetix.commonapp.route.base.BaseActivity2;

/**
 * Route of USER_CONTRIBUTION_ACTIVITY.
 */
public class UserContributionActivity extends BaseActivity2 {

    @Override
    protected Class<? extends Activity> target() {
        return com.bratetix.commonapp.module.user.activity.UserContributionActivity.class;
    }
}
