package com.bratetix.commonapp.application.activity;

import com.bratetix.commonbase.activity.base.BaseActivity;

/**
 * Base of the screens shown over the previous one (tips, choosers): the manifest gives them a
 * translucent theme.
 */
public abstract class BaseTransActivity extends BaseActivity {
}
