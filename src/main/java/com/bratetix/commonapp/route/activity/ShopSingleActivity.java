/*
 * Extends BaseActivity2; its one override, target(), names an Activity class.
 */
package com.bratetix.commonapp.route.activity;

import android.app.Activity;

import com.bratetix.commonapp.route.base.BaseActivity2;

/**
 * Route of SHOP_SINGLE_ACTIVITY.
 */
public class ShopSingleActivity extends BaseActivity2 {

    @Override
    protected Class<? extends Activity> target() {
        // Fully qualified because the bare name would resolve to this class.
        return com.bratetix.commonapp.module.shop.ShopSingleActivity.class;
    }
}
