/*
 * Load listener for the panel's WebView. Load events go straight to the base listener. The user
 * agent is built on each call from the current time in milliseconds and HttpManager.VERSION.
 */
package com.bratetix.commonapp.module.room.extra.likeyy.view;

import com.bratetix.commonapp.util.HttpManager;
import com.bratetix.tbs.listener.WebViewListener;

import lib.util.DateUtil;

class PkWebCallback extends WebViewListener {
    final PKZhuanPanWebRL zhuanPanView;

    PkWebCallback(PKZhuanPanWebRL pkZhuanPanWebRL) {
        this.zhuanPanView = pkZhuanPanWebRL;
    }

    @Override
    public void onLoadUrl(String url) {
        super.onLoadUrl(url);
    }

    @Override
    public void onLoadFinish() {
        super.onLoadFinish();
    }

    @Override
    public String getUserAgent() {
        // The agent is rebuilt on every call, so each one carries the time at which it was
        // requested.
        return HttpManager.buildUserAgent(DateUtil.getCurrentMS() + "", HttpManager.VERSION);
    }

}
