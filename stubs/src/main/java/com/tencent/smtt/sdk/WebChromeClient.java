// Stand-in for the X5 web SDK's WebChromeClient: progress, title and file chooser from the host web view.
package com.tencent.smtt.sdk;

import android.net.Uri;

public class WebChromeClient {

    /**
     * What the page asked the file chooser for. The host's own parameters are not handed on.
     */
    public static class FileChooserParams {
    }

    /**
     * True when the client takes the callback and answers it later.
     */
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        return false;
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
    }

    public void onProgressChanged(WebView webView, int progress) {
    }

    public void onReceivedTitle(WebView webView, String title) {
    }
}
