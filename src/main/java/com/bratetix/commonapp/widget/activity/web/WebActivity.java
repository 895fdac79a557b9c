/*
 * Shows a web page from the URL extra with a title bar, a back button and a share button that
 * appears once a share URL is known. onGetIntent reads the page and share extras. afterOnCreate
 * finishes on an empty URL or calls init, which wires the liveapp bridge, URL checker and listener
 * before loading. The share URL comes from the SHAREURL extra or later from the page through the
 * onGetShareUrlFromWeb callbacks, which reveal the button via runAbsHandler. Tapping share passes
 * the four share fields to the activity registered as SHARECHOOSEACTIVITY.
 */
package com.bratetix.commonapp.widget.activity.web;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.route.ActivityRegistry;
import com.bratetix.commonapp.module.js.JsInterface;
import com.bratetix.tbs.WebView;
import com.bratetix.tbs.helper.UrlCheckHelper;
import com.bratetix.tbs.listener.WebViewListener;

import lib.util.StringUtil;

public class WebActivity extends BaseTitleActivity {
    WebView webView;
    private ImageView iv_back;
    TextView tv_title;
    private String mUrl;
    private String mTitle;
    private String mShareUrl;//创建分享时的url
    private String mSharePic;
    /**
     * Package-visible so WebActivityWebListener can fill this and mShareDes from the page title
     * while they are still empty.
     */
    String mShareTitle;
    String mShareDes;
    /**
     * Package-visible so ShowShareButtonRunnable can make it visible.
     */
    ImageView iv_share;
    private JsInterface jsNativeInterface;
    private UrlCheckHelper mUrlCheckHeper;
    private WebViewListener mWebListener;

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_webview);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        webView = findViewById(R.id.webView);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        iv_share = findViewById(R.id.iv_share);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        // The button is shown here only when the extra already gave a share URL, and otherwise
        // only the page callbacks reveal it.
        if (!StringUtil.isEmptyOrNull(mShareUrl)) {
            iv_share.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        iv_back.setOnClickListener(this);
        iv_share.setOnClickListener(this);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        if (StringUtil.isEmptyOrNull(mUrl)) {
            finish();
            return;
        }
        if (!StringUtil.isEmptyOrNull(mTitle)) {
            tv_title.setText(mTitle);
        }
        init();
    }

    @Override
    protected void onGetIntent(Intent data) {
        super.onGetIntent(data);
        mUrl = data.getStringExtra("URL");
        mTitle = data.getStringExtra("TITLE");
        mShareUrl = data.getStringExtra("SHAREURL");
        mSharePic = data.getStringExtra("SHAREPIC");
        mShareTitle = data.getStringExtra("SHARETITLE");
        mShareDes = data.getStringExtra("SHAREDES");
    }

    @Override
    protected void onResumed() {
        super.onResumed();
        if (webView != null) {
            if (webView.isExternalHandled()) {//已经执行过外部处理，直接关闭
                finish();
            }
        }
    }

    private void init() {
        jsNativeInterface = new JsInterface(this);
        webView.bindJsBridge(jsNativeInterface, "liveapp");
        webView.setActivity(this);
        webView.setUrlCheckHeper(newUrlCheckHeper());
        webView.setListener(newWebListener());

        webView.loadUrlWithReferer(mUrl);
    }

    /**
     * Created lazily and then reused, with this activity serving as both the Activity and the
     * WebGameEventListener.
     */
    private UrlCheckHelper newUrlCheckHeper() {
        if (mUrlCheckHeper == null) {
            mUrlCheckHeper = new WebUrlCheckHelper(this, this, this);
        }
        return mUrlCheckHeper;
    }

    private WebViewListener newWebListener() {
        if (mWebListener == null) {
            mWebListener = new WebActivityWebListener(this);
        }
        return mWebListener;
    }

    @Override
    public void onGetShareUrlFromWeb(String shareUrl, String title, String des) {
        if (!StringUtil.isEmptyOrNull(shareUrl)) {
            mShareTitle = title;
            mShareDes = des;
            mShareUrl = shareUrl;
            runAbsHandler(new Runnable() {
                @Override
                public void run() {
                    iv_share.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void onGetShareUrlFromWeb(String shareUrl) {
        if (!StringUtil.isEmptyOrNull(shareUrl)) {
            mShareUrl = shareUrl;
            runAbsHandler(new ShowShareButtonRunnable(this));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        webView.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_share) {
            // The share screen gets the current values, so a URL sent by the page replaces the
            // SHAREURL extra, while mSharePic is only ever set from the intent.
            Intent intent = new Intent();
            intent.putExtra("SHARETITLE", mShareTitle);
            intent.putExtra("SHAREDES", mShareDes);
            intent.putExtra("SHAREPIC", mSharePic);
            intent.putExtra("SHAREURL", mShareUrl);
            ActivityRegistry.getActivity("SHARECHOOSEACTIVITY").startActivity(this, intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        webView.loadEmptyPage();
        webView.destroy();
        super.onDestroy();
    }
}
