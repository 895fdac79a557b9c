/*
 * Subclass of the Tencent X5 web view that adds a lazily created progress bar, JavaScript bridge
 * setup, navigation that carries a Referer, and file uploads from pages. setupWebView, directly or
 * through a bindJsBridge wrapper, installs the settings and the WebViewClientImpl and
 * WebChromeClientImpl helpers. Those helpers reach back into package-private fields such as
 * listener, activity, urlChecker and the two file callbacks. An upload goes from the chrome client
 * storing a callback, through requestStoragePermission and PermissionObserver, to
 * openCameraChooser. The host activity must then pass its result to handleActivityResult, which
 * answers the pending callback and clears it.
 */
package com.bratetix.tbs;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.bratetix.tbs.helper.JsBridge;
import com.bratetix.tbs.helper.UrlCheckHelper;
import com.bratetix.tbs.listener.WebViewListener;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.util.StringUtil;

public class WebView extends com.tencent.smtt.sdk.WebView {
    private ProgressBar progressBar;
    /**
     * Range of the bar; updateProgress hides the bar at 100 or above instead of filling it.
     */
    private final int maxProgress = 100;

    private WebChromeClient webChromeClient;
    private WebViewClient webViewClient;
    AppCompatActivity activity;
    /**
     * Single-Uri callback set by the openFileChooser variants; it is cleared after each answer.
     */
    ValueCallback<Uri> fileCallback;
    /**
     * Array callback set by onShowFileChooser; handleActivityResult answers it in preference to
     * fileCallback when both are set.
     */
    ValueCallback<Uri[]> fileCallbackLollipop;
    private RxPermissions permissionRequester;
    /**
     * Output location given to every camera app; it is returned when the chooser ends OK without
     * data.
     */
    private Uri cameraImageUri;
    WebViewListener listener;
    private String userAgent;
    private HashMap<String, String> extraHeaders;
    /**
     * Created on the first loadUrlWithReferer and reused for later loads.
     */
    private Map<String, String> requestHeaders;
    /**
     * URL of the previous loadUrlWithReferer call, sent as the Referer of the next one.
     */
    private String referer;
    private H5PayCallback payCallback;
    /**
     * When set and checkUrl returns true, WebViewClientImpl consumes the navigation without
     * loading it.
     */
    UrlCheckHelper urlChecker;

    /**
     * Set by WebViewClientImpl when a URL goes to an outside app or to the pay interceptor.
     */
    boolean externalHandled = false;

    public boolean isExternalHandled() {
        return externalHandled;
    }

    /**
     * Lets WebChromeClientImpl fire onLoadProgressComplete only once.
     */
    boolean progressComplete = false;
    /**
     * Filled by WebChromeClientImpl from the first title it receives.
     */
    String pageTitle;

    PayTask payTask;

    /**
     * Inflates the bar on first use, hidden and with range 100, and adds it as a child view; later
     * calls do nothing.
     */
    private void initProgressBar() {
        if (progressBar == null) {
            progressBar = (ProgressBar) LayoutInflater.from(getContext()).inflate(R.layout.layout_tbs_progress, this, false);
            progressBar.setVisibility(INVISIBLE);
            progressBar.setMax(maxProgress);
            addView(progressBar);
        }
    }

    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr, Map<String, Object> javascriptInterfaces, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, javascriptInterfaces, privateBrowsing);
    }

    /**
     * Created once and shared by every pay interception that WebViewClientImpl starts.
     */
    final H5PayCallback getPayCallback() {
        if (payCallback == null) {
            payCallback = new PayCallback(this);
        }
        return payCallback;
    }

    /**
     * Built lazily and kept, so repeated setupWebView calls install the same client instance.
     */
    private WebViewClient getWebViewClient() {
        if (webViewClient == null) {
            webViewClient = new WebViewClientImpl(this);
        }
        return webViewClient;
    }


    private WebChromeClient getChromeClient() {
        if (webChromeClient == null) {
            webChromeClient = new WebChromeClientImpl(this);
        }
        return webChromeClient;
    }


    /**
     * Values below 0 or from 100 up hide the bar; 40, for example, shows it filled to 40 of 100.
     */
    void updateProgress(int progress) {
        initProgressBar();
        if (progressBar == null) {
            return;
        }
        if (progress < 0 || progress >= 100) {
            progressBar.setVisibility(INVISIBLE);
        } else {
            progressBar.setVisibility(VISIBLE);
            progressBar.setProgress(progress);
        }
    }

    /**
     * Without an activity nothing can ask for permissions or launch a chooser, so the pending
     * callback is answered with no file at once. RxPermissions emits one Boolean, which is true
     * only when all three permissions are granted.
     */
    final void requestStoragePermission() {
        if (activity == null) {
            answerNoFile();
            return;
        }
        // Built from the activity set at that moment and reused on later calls.
        if (permissionRequester == null) {
            permissionRequester = new RxPermissions(activity);
        }
        permissionRequester.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
                .subscribe(new PermissionObserver(this));
    }


    /**
     * Answers the page's file chooser with no file, so the page may ask again.
     */
    final void answerNoFile() {
        // Both callbacks are answered and cleared, so whichever variant the page used gets its
        // null reply.
        if (fileCallbackLollipop != null) {
            fileCallbackLollipop.onReceiveValue(null);
            fileCallbackLollipop = null;
        }
        if (fileCallback != null) {
            fileCallback.onReceiveValue(null);
            fileCallback = null;
        }
    }

    /**
     * Builds a chooser whose main choice is an image picker and whose extra choices are one
     * capture intent for each installed camera activity, each told to write to cameraImageUri. The
     * result comes back with request code 0, the code handleActivityResult checks.
     */
    final void openCameraChooser() {
        File imageStorageDir = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyApp");
        if (!imageStorageDir.exists()) {
            imageStorageDir.mkdirs();
        }
        // The name is IMG_ plus the current time in milliseconds plus .jpg, so calls in different
        // milliseconds get different files.
        File file = new File(imageStorageDir + File.separator + "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
        cameraImageUri = Uri.fromFile(file);
        List<Intent> intents = new ArrayList<>();
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        List<ResolveInfo> listCam = getContext().getPackageManager().queryIntentActivities(cameraIntent, 0);
        for (ResolveInfo resolveInfo : listCam) {
            String packageName = resolveInfo.activityInfo.packageName;
            Intent modIntent = new Intent(cameraIntent);
            // Targeting each camera activity explicitly lets the chooser list it next to the
            // gallery option.
            modIntent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
            modIntent.setPackage(packageName);
            modIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
            intents.add(modIntent);
        }
        final Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
        galleryIntent.setType("image/*");
        Intent chooserIntent = Intent.createChooser(galleryIntent, "Image Chooser");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toArray(new Parcelable[intents.size()]));
        // On the permission path, requestStoragePermission has already returned early when
        // activity is null.
        activity.startActivityForResult(chooserIntent, 0);
    }

    /**
     * The three bind methods differ only in whether they pass a user agent or a cache map to
     * setupWebView.
     */
    public void bindJsBridge(JsBridge o, String bindName) {
        setupWebView(o, bindName, null, null);
    }

    public void bindJsBridgeWithCache(JsBridge o, String bindName, HashMap<Integer, Integer> webCache) {
        setupWebView(o, bindName, null, webCache);
    }

    public void bindJsBridgeWithUserAgent(JsBridge o, String bindName, String userAgent) {
        setupWebView(o, bindName, userAgent, null);
    }

    public void loadFeedbackPage() {
        loadUrl("http://soft.imtt.qq.com/browser/tes/feedback.html");
    }

    public void loadDebugPage() {
        loadUrl("http://debugtbs.qq.com");
    }

    public void loadEmptyPage() {
        loadData("", "text/html", StandardCharsets.UTF_8.name());
    }

    /**
     * Takes the listener's current agent before reloading, so a changed agent applies to the
     * reload.
     */
    @Override
    public void reload() {
        if (listener != null) {
            applyUserAgent(listener.getUserAgent());
        }
        super.reload();
    }

    public void setActivity(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void setExtraHeaders(HashMap<String, String> extraHeaders) {
        this.extraHeaders = extraHeaders;
    }

    public void setListener(WebViewListener listener) {
        this.listener = listener;
    }

    public void setUrlCheckHeper(UrlCheckHelper urlChecker) {
        this.urlChecker = urlChecker;
    }

    /**
     * An empty or null agent falls back to the fixed string "User-Agent:Android"; any exception
     * from the settings is ignored.
     */
    private void applyUserAgent(String userAgent) {
        this.userAgent = userAgent;
        try {
            WebSettings webSettings = this.getSettings();
            if (StringUtil.isEmptyOrNull(this.userAgent)) {
                webSettings.setUserAgentString("User-Agent:Android");
            } else {
                webSettings.setUserAgentString(this.userAgent);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Applies the settings, exposes the bridge object under bindName and installs both clients.
     * The cache map is read only at key 0: 0 to 3 select default, normal, cache-else-network or
     * no-cache, and a missing map, missing key or other value selects default, so {0: 2} gives
     * LOAD_CACHE_ELSE_NETWORK.
     */
    public void setupWebView(JsBridge o, String bindName, String userAgent, HashMap<Integer, Integer> webCache) {
        this.userAgent = userAgent;
        WebSettings webSettings = this.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        if (StringUtil.isEmptyOrNull(this.userAgent)) {
            webSettings.setUserAgentString("User-Agent:Android");
        } else {
            webSettings.setUserAgentString(this.userAgent);
        }
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        if (webCache != null && webCache.containsKey(0)) {
            int cco = webCache.get(0);
            switch (cco) {
                case 0:
                    webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
                    break;
                case 1:
                    webSettings.setCacheMode(WebSettings.LOAD_NORMAL);
                    break;
                case 2:
                    webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                    break;
                case 3:
                    webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                    break;
                default:
                    webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
                    break;
            }
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setTextZoom(100);
        webSettings.setJavaScriptEnabled(true);
        setBackgroundColor(Color.TRANSPARENT);
        this.addJavascriptInterface(o, bindName);
        setWebViewClient(getWebViewClient());
        setWebChromeClient(getChromeClient());
    }

    /**
     * The first call sends its own URL as Referer, and each later call sends the previous call's
     * URL. Loading A then B sends Referer A with A and then Referer A with B, and leaves referer
     * as B.
     */
    public void loadUrlWithReferer(String url) {
        if (StringUtil.isEmptyOrNull(referer)) {
            referer = url;
        }
        if (requestHeaders == null) {
            requestHeaders = new HashMap<String, String>();
        }
        requestHeaders.put("Referer", referer);
        // Extra headers are merged after Referer, so an extra entry named Referer replaces it.
        if (extraHeaders != null) {
            requestHeaders.putAll(extraHeaders);
        }
        // The listener's agent is applied before each load, and an empty agent means the fixed
        // default string.
        if (listener != null) {
            String userAgent = listener.getUserAgent();
            applyUserAgent(userAgent);
        }
        loadUrl(url, requestHeaders);
        referer = url;
    }


    /**
     * Runs the script call as given, e.g. "fromAppGetShare()".
     */
    public void callJsFunction(String call) {
        loadUrl("javascript:" + call);
    }

    public void callJsFunctionWithArg(String method, String arg) {
        loadUrl("javascript:" + method + "(\"" + escapeJsString(String.valueOf(arg)) + "\")");
    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c < 0x20 || c == '\\' || c == '"' || c == '\'' || c == '%' || c == '<' || c == '>'
                    || c == '&' || c == 0x7f || c == '\u2028' || c == '\u2029') {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                // Left-pads the hex digits with zeros to four, so "22" becomes "0022".
                for (int p = hex.length(); p < 4; p++) {
                    sb.append('0');
                }
                sb.append(hex);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Handles only request code 0, the code openCameraChooser uses, and only while a callback is
     * pending. The array callback is answered first if set. Otherwise the single-Uri callback gets
     * the picked Uri, cameraImageUri when the result is OK without data, or null on cancel.
     */
    public void handleActivityResult(int requestCode,
                                     int resultCode, Intent intent) {
        if (requestCode == 0) {
            if (fileCallback == null && fileCallbackLollipop == null) {
                return;
            }
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null
                    : intent.getData();
            if (fileCallbackLollipop != null) {
                onFileChooserResult(requestCode, resultCode, intent);
            } else {
                if (fileCallback != null) {
                    // Without returned data the picture comes from the camera output file
                    if (result == null) {
                        fileCallback.onReceiveValue(resultCode == Activity.RESULT_OK ? cameraImageUri : null);
                        fileCallback = null;
                    } else {
                        fileCallback.onReceiveValue(result);
                        fileCallback = null;
                    }
                }
            }
        }
    }


    /**
     * An OK result without an Intent returns the camera file. Otherwise a data string takes
     * precedence over clip data, so clip items are used only when getDataString is null. Any other
     * result code gives null, and the callback is cleared after its one answer.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onFileChooserResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {
            if (fileCallbackLollipop != null) {
                Uri[] result = null;
                if (resultCode == Activity.RESULT_OK) {
                    if (data == null) {
                        result = new Uri[]{cameraImageUri};
                    } else {
                        String dataString = data.getDataString();
                        ClipData clipData = data.getClipData();
                        if (clipData != null) {
                            result = new Uri[clipData.getItemCount()];
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                ClipData.Item item = clipData.getItemAt(i);
                                result[i] = item.getUri();
                            }
                        }
                        if (dataString != null) {
                            result = new Uri[]{Uri.parse(dataString)};
                        }
                    }
                }
                if (result != null) {
                    fileCallbackLollipop.onReceiveValue(result);
                    fileCallbackLollipop = null;
                } else {
                    fileCallbackLollipop.onReceiveValue(result);
                    fileCallbackLollipop = null;
                }
            }
        }
    }

}
