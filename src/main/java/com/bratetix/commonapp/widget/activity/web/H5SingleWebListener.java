/*
 * Feeds WebView events back into H5SingleActivity. Each page title replaces the title bar text,
 * even one set from the TITLE extra. Every finished page is asked to run fromAppGetShare(), and
 * the user agent is built from the current time in milliseconds and HttpManager.VERSION.
 */
package com.bratetix.commonapp.widget.activity.web;

import com.bratetix.commonapp.util.HttpManager;
import com.bratetix.tbs.listener.WebViewListener;

import lib.util.DateUtil;

class H5SingleWebListener extends WebViewListener {

    final H5SingleActivity activity;

    H5SingleWebListener(H5SingleActivity instance) {
        activity = instance;
    }

    @Override
    public void onReceivedTitle(String title) {
        super.onReceivedTitle(title);
        activity.tv_title.setText(title);
    }

    @Override
    public void onPageFinished() {
        super.onPageFinished();
        activity.webView.callJsFunction("fromAppGetShare()");
    }

    @Override
    public String getUserAgent() {
        return HttpManager.buildUserAgent(String.valueOf(DateUtil.getCurrentMS()), HttpManager.VERSION);
    }
}
