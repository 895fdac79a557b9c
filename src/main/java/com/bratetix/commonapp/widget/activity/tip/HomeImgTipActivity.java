/*
 * Shows one full-screen image whose address arrives in the intent extra PICPATH, with a close view
 * that finishes the activity. onGetIntent stores the address. afterOnCreate then either finishes
 * or hands the address to ImageLoader for iv_tip, and onClick finishes when iv_close is tapped.
 */
package com.bratetix.commonapp.widget.activity.tip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTransActivity;
import com.bratetix.commonapp.util.ImageLoader;

import lib.util.StringUtil;

//首页全屏广告图
public class HomeImgTipActivity extends BaseTransActivity {

    private ImageView iv_tip;
    private ImageView iv_close;
    private String mUrl;

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_hometipimg);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        iv_close = findViewById(R.id.iv_close);
        iv_tip = findViewById(R.id.iv_tip);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        iv_close.setOnClickListener(this);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        // A null or empty address leaves nothing to show, so the screen closes at once, and the
        // return keeps loadImage from running.
        if (StringUtil.isEmptyOrNull(mUrl)) {
            finish();
            return;
        }
        ImageLoader.loadImage(this, iv_tip, mUrl);
    }

    @Override
    protected void onGetIntent(Intent data) {
        super.onGetIntent(data);
        mUrl = data.getStringExtra("PICPATH");
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_close) {
            finish();
        }
    }
}
