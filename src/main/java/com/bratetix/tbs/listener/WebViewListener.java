package com.bratetix.tbs.listener;

/**
 * What a screen hears from its WebView. Every method is an empty default, so a screen overrides
 * only the events it uses.
 */
public class WebViewListener {

    /**
     * The user agent the web view sends; null or empty sends the plain Android one.
     */
    public String getUserAgent() {
        return null;
    }

    /**
     * The page's first non-empty title.
     */
    public void onReceivedTitle(String title) {
    }

    /**
     * A page load finished.
     */
    public void onPageFinished() {
    }

    /**
     * The load progress reached 100 for the first time.
     */
    public void onLoadProgressComplete() {
    }

    public void onLoadUrl(String url) {
    }

    public void onLoadFinish() {
    }
}
