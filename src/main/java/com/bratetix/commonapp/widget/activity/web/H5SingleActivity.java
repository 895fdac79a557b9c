/*
 * Hosts one web page from the URL extra in the app's WebView, with the JsInterface bridge named
 * liveapp, a title taken from TITLE or the page, and a back button that finishes. onGetIntent
 * reads the extras. afterOnCreate finishes on an empty URL or calls init, which wires the bridge,
 * URL checker and listener before loading. When ISFROMROOM is set, onCreate registers the activity
 * with FloatViewManager. Leaving then calls resumeActivity in finish when STEPINDEX is 0, or
 * removeActivity in onDestroy when it is above 0.
 */
package com.bratetix.commonapp.widget.activity.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.module.js.JsInterface;
import com.bratetix.commonapp.module.room.WatchLiveActivity;
import com.bratetix.commonapp.module.room.viewer.audio.FloatViewManager;
import com.bratetix.tbs.WebView;
import com.bratetix.tbs.helper.UrlCheckHelper;
import com.bratetix.tbs.listener.WebViewListener;

import java.util.HashMap;

import lib.util.StringUtil;

public class H5SingleActivity extends BaseTitleActivity {
    WebView webView;
    private ImageView iv_back;
    TextView tv_title;
    private String mUrl;
    private String mTitle;
    private JsInterface jsNativeInterface;
    private UrlCheckHelper mUrlCheckHeper;
    private WebViewListener mWebListener;

    private boolean isFromRoom = false;//是否来自房间


    private int stepIndex = -1;//进入h5的层级
    private boolean reloadOnResume;

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_single_h5);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        webView = findViewById(R.id.webView);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        iv_back.setOnClickListener(this);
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
        isFromRoom = data.getBooleanExtra("ISFROMROOM",false);
        // Defaults to -1 when absent, which is neither 0 nor above 0, so such a room page calls no
        // FloatViewManager method when it closes.
        stepIndex = data.getIntExtra("STEPINDEX",-1);
    }

    /**
     * Reloads the page every time the activity comes back to the foreground, but not on the first
     * resume, which follows init's load, nor after a file picked for the page.
     */
    @Override
    protected void onResumed() {
        super.onResumed();
        if (webView != null && reloadOnResume) {
            webView.reload();
        }
        reloadOnResume = true;
    }

    /**
     * The bridge, checker and listener are attached before loadUrlWithReferer, so they are in
     * place for the first load's callbacks.
     */
    private void init() {
        jsNativeInterface = new JsInterface(this);
        HashMap<Integer, Integer> map = new HashMap<>();
        map.put(0, 3);
        // Unlike WebActivity's plain bindJsBridge, this binds through the cache variant with the
        // map above, under the same bridge name.
        webView.bindJsBridgeWithCache(jsNativeInterface, "liveapp", map);
        webView.setActivity(this);
        webView.setUrlCheckHeper(newUrlCheckHeper());
        webView.setListener(newWebListener());

        webView.loadUrlWithReferer(mUrl);
    }

    /**
     * Created lazily and then reused, with this activity passed both as the Activity and as the
     * WebGameEventListener.
     */
    private UrlCheckHelper newUrlCheckHeper() {
        if (mUrlCheckHeper == null) {
            mUrlCheckHeper = new H5SingleUrlCheckHelper(this, this, this);
        }
        return mUrlCheckHeper;
    }

    private WebViewListener newWebListener() {
        if (mWebListener == null) {
            mWebListener = new H5SingleWebListener(this);
        }
        return mWebListener;
    }

    @Override
    public void onWebCloseClick() {
        super.onWebCloseClick();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        webView.handleActivityResult(requestCode, resultCode, data);
        // the page keeps the file handed to it (request 0)
        reloadOnResume = requestCode != 0;
    }

    public static void startFrom(Context activity, Intent data) {
        if (data == null) {
            data = new Intent(activity, H5SingleActivity.class);
        } else {
            data.setClass(activity, H5SingleActivity.class);
        }
        activity.startActivity(data);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        }
    }

    /**
     * Covers the back button, onWebCloseClick and the empty-URL exit alike, so a room page at step
     * 0 calls resumeActivity however it closes.
     */
    @Override
    public void finish() {
        if (isFromRoom){
            if (stepIndex == 0){
                FloatViewManager.getInstance().resumeActivity(this);
            }
        }
        super.finish();
    }

    @Override
    public void onGoToActivity(int idx, Intent data) {
        if (idx == 1) {
            WatchLiveActivity.startFrom(this, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFromRoom){
            FloatViewManager.getInstance().addActivity(this);
        }
    }

    @Override
    protected void onDestroy() {
        webView.loadEmptyPage();
        webView.destroy();
        if (isFromRoom){
            if (stepIndex > 0){
                FloatViewManager.getInstance().removeActivity(this);
            }
        }
        super.onDestroy();
    }
}
