/*
 * Chrome client that connects the page's file uploads and loading events to the owning WebView.
 * Every file chooser variant stores the page's callback in the matching WebView field and then
 * starts the permission request. The outcome of that request later opens a chooser or answers with
 * no file. Progress reports drive the WebView's bar and fire the listener's completion event,
 * which progressComplete limits to one notification. The first received title is passed on to the
 * listener.
 */
package com.bratetix.tbs;

import android.net.Uri;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;

import lib.util.StringUtil;

class WebChromeClientImpl extends WebChromeClient  {
    final WebView webView;
    WebChromeClientImpl(WebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean onShowFileChooser(com.tencent.smtt.sdk.WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        this.webView.fileCallbackLollipop = filePathCallback;
        this.webView.requestStoragePermission();
        // Returning true tells the engine that the app will deliver the result through
        // filePathCallback.
        return true;
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                String acceptType, String capture) {
        this.webView.fileCallback = uploadMsg;
        this.webView.requestStoragePermission();
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        this.webView.fileCallback = uploadMsg;
        this.webView.requestStoragePermission();
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        this.webView.fileCallback = uploadMsg;
        this.webView.requestStoragePermission();
    }

    @Override
    public void onProgressChanged(com.tencent.smtt.sdk.WebView webView, int i) {
        // From 100 up, the listener is notified only while progressComplete is false, and nothing
        // here clears that flag, so only the first report of 100 notifies.
        if (i >= 100) {
            this.webView.updateProgress(i);
            if (!this.webView.progressComplete) {
                this.webView.progressComplete = true;
                if (this.webView.listener != null) {
                    this.webView.listener.onLoadProgressComplete();
                }
            }
        } else {
            this.webView.updateProgress(i);
        }
        super.onProgressChanged(webView, i);
    }

    @Override
    public void onReceivedTitle(com.tencent.smtt.sdk.WebView webView, String s) {
        super.onReceivedTitle(webView, s);
        // Only the first non-empty title is kept
        if ("weixin".equals(this.webView.pageTitle)) {
            return;
        }
        if (StringUtil.isEmptyOrNull(this.webView.pageTitle)) {
            this.webView.pageTitle = s;
            if (this.webView.listener != null) {
                this.webView.listener.onReceivedTitle(this.webView.pageTitle);
            }
        }
    }
}
