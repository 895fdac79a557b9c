package com.bratetix.tbs;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.util.H5PayResultModel;

import lib.util.StringUtil;

/**
 * When Alipay has taken a page over as a payment, loads the page the payment returns to.
 */
class PayCallback implements H5PayCallback {
    final WebView webView;

    PayCallback(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPayResult(H5PayResultModel result) {
        final String returnUrl = result == null ? null : result.getReturnUrl();
        if (StringUtil.isEmptyOrNull(returnUrl)) {
            return;
        }
        // Alipay answers off the main thread; the web view is only used on it.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrlWithReferer(returnUrl);
            }
        });
    }
}
