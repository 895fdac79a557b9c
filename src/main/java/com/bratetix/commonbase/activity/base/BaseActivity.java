/*
 * Gives activities no-op defaults for view clicks and for every WebGameEventListener callback, so
 * a subclass of AbsActivity overrides only the events it handles.
 */
package com.bratetix.commonbase.activity.base;

import android.content.Intent;
import android.view.View;

import com.bratetix.commonbase.activity.abs.AbsActivity;
import com.bratetix.commonbase.web.WebGameEventListener;

/**
 * Each body here is empty, so any event a subclass does not override is silently ignored. The
 * deprecated one-argument share callback is implemented too because the interface still declares
 * it.
 */
public abstract class BaseActivity extends AbsActivity implements View.OnClickListener, WebGameEventListener {
    @Override
    public void onClick(View view) {
        //实现具体操作
    }

    @Override
    public void onWebGameCallShowGift(String giftCate, String giftName) {

    }

    @Override
    public void onWebCloseClick() {

    }

    @Override
    public void onGoToActivity(int what, Intent intent) {

    }

    @Override
    public void onGetShareUrlFromWeb(String string) {

    }

    @Override
    public void onGetShareUrlFromWeb(String shareTitle, String shareDes, String shareImageUrl) {

    }

    @Override
    public void onWebGameCallSendGift(String giftJson) {

    }

    @Override
    public void onWebGameLoadComplete() {

    }

    @Override
    public void onWebGameRefreshBalance(String balance) {

    }

    @Override
    public void onWebGameShowResult(String result) {

    }
}
