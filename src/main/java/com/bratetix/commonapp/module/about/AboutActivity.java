/*
 * Shows the About layout with the installed version name filled into a format string, and closes
 * when its back view is tapped.
 */
package com.bratetix.commonapp.module.about;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;

import lib.util.PackageUtil;

/**
 * The About screen (ABOUT_ACTIVITY, and the route of every key without a screen of its own): the
 * app's name and version.
 */
public class AboutActivity extends BaseTitleActivity {

    private View iv_back;
    private TextView tv_version;

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        iv_back = findViewById(R.id.iv_back);
        tv_version = findViewById(R.id.tv_version);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        // The package's version name is inserted into the about_version format string.
        tv_version.setText(getString(R.string.about_version, PackageUtil.getVersionName(this)));
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        // The activity itself is the listener; onClick below tells taps apart by view id.
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
