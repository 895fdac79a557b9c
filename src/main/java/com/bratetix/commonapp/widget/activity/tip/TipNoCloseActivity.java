/*
 * Shows a text message from the intent extra TIPTXT on a screen that the back key cannot dismiss.
 * startFrom sets this class on the caller's intent, or on a new one when it is null, and launches
 * it. onGetIntent reads the text and afterOnCreate puts it into tv_tip.
 */
package com.bratetix.commonapp.widget.activity.tip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTransActivity;

import lib.util.StringUtil;

//无法退出提示页
public class TipNoCloseActivity extends BaseTransActivity {

    private TextView tv_tip;
    private String mTip;

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tip_noclose);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        tv_tip = findViewById(R.id.tv_tip);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        if (StringUtil.isEmptyOrNull(mTip)) {
            finish();
        }
        tv_tip.setText(mTip);
    }

    @Override
    protected void onGetIntent(Intent data) {
        super.onGetIntent(data);
        mTip = data.getStringExtra("TIPTXT");
    }

    public static void startFrom(Activity activity, Intent data) {
        if (data == null) {
            data = new Intent();
        }
        data.setClass(activity, TipNoCloseActivity.class);
        activity.startActivity(data);
    }

    /**
     * The empty body swallows the back key, so pressing it never leaves this screen.
     */
    @Override
    public void onBackPressed() {
    }
}
