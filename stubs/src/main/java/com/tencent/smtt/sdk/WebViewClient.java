// Stand-in for the X5 web SDK's WebViewClient: page events handed on from the host web view.
package com.tencent.smtt.sdk;

public class WebViewClient {

    /**
     * True keeps the host from loading the url itself.
     */
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        return false;
    }

    public void onPageFinished(WebView webView, String url) {
    }
}
