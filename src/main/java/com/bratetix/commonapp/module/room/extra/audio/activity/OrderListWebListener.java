package com.bratetix.commonapp.module.room.extra.audio.activity;

import com.bratetix.commonapp.util.HttpManager;

import com.bratetix.tbs.listener.WebViewListener;

import lib.util.DateUtil;

/**
 * Page callbacks for OrderListH5Activity's WebView.
 */
class OrderListWebListener extends WebViewListener {


    final OrderListH5Activity orderActivity;

    OrderListWebListener(OrderListH5Activity orderActivity) {
        this.orderActivity = orderActivity;
    }

    @Override
    public void onPageStarted(String url) {
        super.onPageStarted(url);
    }

    @Override
    public void onPageFinished() {
        super.onPageFinished();

        // Called after every finished load, including reloads and tab switches.
        orderActivity.webView.callJsFunction("fromAppGetShare()");
    }

    @Override
    public String getUserAgent() {
        // Rebuilt on each call with the current UTC milliseconds, so the value changes on every
        // call.
        return HttpManager.buildUserAgent(DateUtil.getCurrentMS() + "", HttpManager.VERSION);
    }
}
