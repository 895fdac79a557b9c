/*
 * Route entry for BALANCE_ACTIVITY: target() returns MyBalanceActivity from the personal balance
 * module as the screen this route stands for.
 */
package com.bratetix.commonapp.route.activity;

import android.app.Activity;

import com.bratetix.commonapp.route.base.BaseActivity2;

/**
 * Route of BALANCE_ACTIVITY.
 */
public class BalanceActivity extends BaseActivity2 {

    @Override
    protected Class<? extends Activity> target() {
        return com.bratetix.commonapp.module.personalfunc.balance.MyBalanceActivity.class;
    }
}
