/*
 * Feeds WebView events back into WebActivity: titles, a fromAppGetShare() call after each finished
 * page, and a user agent built from the current time in milliseconds and HttpManager.VERSION.
 */
package com.bratetix.commonapp.widget.activity.web;

import com.bratetix.commonapp.util.HttpManager;
import com.bratetix.tbs.listener.WebViewListener;

import lib.util.DateUtil;
import lib.util.StringUtil;

class WebActivityWebListener extends WebViewListener {

    final WebActivity activity;

    WebActivityWebListener(WebActivity instance) {
        activity = instance;
    }

    @Override
    public void onReceivedTitle(String title) {
        super.onReceivedTitle(title);
        activity.tv_title.setText(title);
        // Values from the intent or a page callback win. For example, a page titled "News" with no
        // SHARETITLE or SHAREDES sets both fields to "News".
        if (StringUtil.isEmptyOrNull(activity.mShareTitle)) {
            activity.mShareTitle = title;
        }
        if (StringUtil.isEmptyOrNull(activity.mShareDes)) {
            activity.mShareDes = title;
        }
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
