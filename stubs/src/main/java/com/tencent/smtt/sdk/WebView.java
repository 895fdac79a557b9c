// Stand-in for the X5 web SDK's WebView: a FrameLayout that hands all work on to a system android.webkit.WebView.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebResourceRequest;
import android.widget.FrameLayout;

import java.util.Map;

/**
 * Loading, the JS bridge, settings and the client callbacks all go to the host web view, which
 * fills this layout. The host's events reach the clients set here with this view as the source.
 */
public class WebView extends FrameLayout {
    private final android.webkit.WebView host;
    private final WebSettings settings;
    private WebViewClient webViewClient;
    private WebChromeClient webChromeClient;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, null, false);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        this(context, attrs, defStyleAttr, null, privateBrowsing);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr, Map<String, Object> javascriptInterfaces, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr);
        host = new android.webkit.WebView(context);
        addView(host, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        settings = new WebSettings(host.getSettings());
        host.setWebViewClient(new HostClient());
        host.setWebChromeClient(new HostChromeClient());
        if (javascriptInterfaces != null) {
            for (Map.Entry<String, Object> entry : javascriptInterfaces.entrySet()) {
                host.addJavascriptInterface(entry.getValue(), entry.getKey());
            }
        }
    }

    public WebSettings getSettings() {
        return settings;
    }

    public void setWebViewClient(WebViewClient client) {
        this.webViewClient = client;
    }

    public void setWebChromeClient(WebChromeClient client) {
        this.webChromeClient = client;
    }

    public void addJavascriptInterface(Object object, String name) {
        host.addJavascriptInterface(object, name);
    }

    public void loadUrl(String url) {
        host.loadUrl(url);
    }

    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        host.loadUrl(url, additionalHttpHeaders);
    }

    public void loadData(String data, String mimeType, String encoding) {
        host.loadData(data, mimeType, encoding);
    }

    public void reload() {
        host.reload();
    }

    public void destroy() {
        host.destroy();
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        host.setBackgroundColor(color);
    }

    /**
     * Only URL overriding and page finished reach the WebViewClient set here. The host's other
     * events, such as page started or load errors, stop at this class, whereas X5 hands each of
     * its WebViewClient callbacks on.
     */
    private class HostClient extends android.webkit.WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, WebResourceRequest request) {
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
            return webViewClient != null && webViewClient.shouldOverrideUrlLoading(WebView.this, url);
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            if (webViewClient != null) {
                webViewClient.onPageFinished(WebView.this, url);
            }
        }
    }

    private class HostChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(android.webkit.WebView view, int newProgress) {
            if (webChromeClient != null) {
                webChromeClient.onProgressChanged(WebView.this, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(android.webkit.WebView view, String title) {
            if (webChromeClient != null) {
                webChromeClient.onReceivedTitle(WebView.this, title);
            }
        }

        @Override
        public boolean onShowFileChooser(android.webkit.WebView view, final android.webkit.ValueCallback<Uri[]> filePathCallback,
                                         android.webkit.WebChromeClient.FileChooserParams fileChooserParams) {
            if (webChromeClient == null) {
                return false;
            }
            ValueCallback<Uri[]> callback = new ValueCallback<Uri[]>() {
                @Override
                public void onReceiveValue(Uri[] value) {
                    filePathCallback.onReceiveValue(value);
                }
            };
            // A new, empty FileChooserParams goes to the client, so the page's accept types and
            // mode are lost, where X5 passes params that report them. The file list the client
            // answers with goes straight back to the host's callback.
            return webChromeClient.onShowFileChooser(WebView.this, callback, new WebChromeClient.FileChooserParams());
        }
    }
}
