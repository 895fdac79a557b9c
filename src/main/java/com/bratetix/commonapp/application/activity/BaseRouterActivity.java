package com.bratetix.commonapp.application.activity;

import com.bratetix.commonbase.activity.base.BaseActivity;

/**
 * Base of the full screens opened through the route wrappers.
 */
public abstract class BaseRouterActivity extends BaseActivity {
}
