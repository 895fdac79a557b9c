/*
 * Navigation handler for the custom WebView. It tells the listener when a page finishes and
 * decides where each clicked URL goes. A URL is tried in turn against the optional URL checker,
 * the alipay and weixin app schemes, and the Alipay pay interceptor. The WebView's externalHandled
 * flag is set when an outside app or the interceptor takes the URL. Any other URL is loaded again
 * through loadUrlWithReferer, and since every branch returns true, the engine never loads a URL by
 * itself.
 */
package com.bratetix.tbs;

import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.tencent.smtt.sdk.WebViewClient;

import lib.util.IntentUtil;

class WebViewClientImpl extends WebViewClient {
    final WebView webView;
    WebViewClientImpl(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageFinished(com.tencent.smtt.sdk.WebView webView, String s) {
        super.onPageFinished(webView, s);
        if (this.webView.listener != null) {
            this.webView.listener.onPageFinished();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView webView, String url) {
        if (url == null) {
            return true;
        }
        if (this.webView.urlChecker != null && this.webView.urlChecker.checkUrl(url)) {
            return true;
        }
        if (url.startsWith("alipays://") || url.startsWith("alipay://") || url.startsWith("weixin://")) {
            // If no app handles the scheme, startActivity throws; the exception is ignored,
            // externalHandled stays unchanged and the URL is still consumed.
            try {
                Intent intent = IntentUtil.getExplorerIntent(url);
                this.webView.getContext().startActivity(intent);
                this.webView.externalHandled = true;
            } catch (Exception e) {
            }
            return true;
        }
        if (this.webView.activity != null) {
            // 兼容Alipay
            if (this.webView.payTask == null) {
                this.webView.payTask = new PayTask(this.webView.activity);
            }
            PayTask pay = this.webView.payTask;
            // The pay task is created once for each view from the current activity, and it uses
            // the shared callback from getPayCallback.
            boolean isIntercepted = pay.payInterceptorWithUrl(url, false, this.webView.getPayCallback());
            if (isIntercepted) {
                this.webView.externalHandled = true;
                return true;
            }
        }
        this.webView.loadUrlWithReferer(url);
        return true;
    }
}
