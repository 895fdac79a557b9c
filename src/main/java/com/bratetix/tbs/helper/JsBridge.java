package com.bratetix.tbs.helper;

/**
 * The object a page's script reaches under the bridge name given to WebView.bindJsBridge; its
 * methods marked @JavascriptInterface are what the page may call.
 */
public interface JsBridge {
}
