/*
 * Extends BaseActivity2, overriding only target().
 */
package com.bratetix.commonapp.route.activity;

import android.app.Activity;

import com.bratetix.commonapp.route.base.BaseActivity2;

/**
 * Route of LARGEPIC_ACTIVITY.
 */
public class LargePicActivity extends BaseActivity2 {

    @Override
    protected Class<? extends Activity> target() {
        // Fully qualified because the bare simple name would resolve to this route class itself.
        return com.bratetix.commonapp.widget.activity.largepic.LargePicActivity.class;
    }
}
