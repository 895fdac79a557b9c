/*
 * Shows the user's order lists in an embedded web view with two tabs, placed orders and taken
 * orders, each loaded from a URL built with the cached user token. The launching intent supplies a
 * room flag and a step index. afterOnCreate selects the placed tab, then init wires the JS bridge,
 * the URL interceptor and the page listener before loading. Order-detail links and the user-info
 * screen open new screens that get stepIndex + 1, and FloatViewManager is told about this screen
 * when it came from a room. On return, onActivityResult and onResumed together decide whether the
 * list is reloaded.
 */
package com.bratetix.commonapp.module.room.extra.audio.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.route.ActivityRegistry;
import com.bratetix.commonapp.module.js.JsInterface;
import com.bratetix.commonapp.module.room.viewer.audio.FloatViewManager;
import com.bratetix.tbs.WebView;
import com.bratetix.tbs.helper.UrlCheckHelper;
import com.bratetix.tbs.listener.WebViewListener;

import java.util.HashMap;

public class OrderListH5Activity extends BaseTitleActivity {

    /**
     * Package-private so OrderListWebListener can call JavaScript on the loaded page.
     */
    WebView webView;

    private ImageView iv_back;

    private TextView tv_title_xia;
    private View underline_xia;
    private TextView tv_title_jie;
    private View underline_jie;

    private String mUrl;
    private String mTitle;
    private JsInterface jsNativeInterface;
    private UrlCheckHelper mUrlCheckHeper;
    private WebViewListener mWebListener;

    /**
     * Set from the ISFROMROOM and STEPINDEX extras; when isFromRoom is true, the detail and user
     * screens opened from here get stepIndex + 1. Missing extras leave false and -1.
     */
    boolean isFromRoom = false;
    int stepIndex = -1;

    /**
     * Tab title sizes in pixels for the selected and unselected tab; they stay 0 until
     * afterOnCreate reads them, which it does before the first tab is selected.
     */
    private int tSizeOn;
    private int tSizeNo;
    /**
     * Whether the next onResumed reloads the page; false before the first resume, and
     * onActivityResult sets it from the request code.
     */
    private boolean reloadOnResume;

    /**
     * Must run after onFindView has bound webView and after a tab selection has set mUrl. The
     * bridge, URL check and listener are all set before loadUrlWithReferer, so the first page
     * already goes through them.
     */
    private void init() {
        jsNativeInterface = new JsInterface(this);

        HashMap<Integer, Integer> compensationMap = new HashMap<>();
        compensationMap.put(0, 3);
        webView.bindJsBridgeWithCache(jsNativeInterface, "liveapp", compensationMap);
        webView.setActivity(this);
        webView.setUrlCheckHeper(newUrlCheckHeper());//设置客户端自己拦截url地址

        webView.setListener(newWebListener());
        webView.loadUrlWithReferer(mUrl);
    }

    /**
     * Creates the interceptor once and hands back the same instance afterwards; the activity is
     * passed as its owner, its host Activity and its WebGameEventListener.
     */
    private UrlCheckHelper newUrlCheckHeper() {
        if (mUrlCheckHeper == null) {
            mUrlCheckHeper = new OrderUrlInterceptor(this, this, this);
        }
        return mUrlCheckHeper;
    }

    private WebViewListener newWebListener() {
        if (mWebListener == null) {
            mWebListener = new OrderListWebListener(this);
        }
        return mWebListener;
    }


    /**
     * Switches the header to the taken-orders tab, and the unselected underline uses INVISIBLE so
     * it keeps its space. This only sets mUrl; the caller has to load it.
     */
    private void selectJieDan() {
        tv_title_xia.setTextSize(TypedValue.COMPLEX_UNIT_PX, tSizeNo);
        underline_xia.setVisibility(View.INVISIBLE);
        tv_title_jie.setTextSize(TypedValue.COMPLEX_UNIT_PX, tSizeOn);
        underline_jie.setVisibility(View.VISIBLE);


        UserCache userCache = UserCache.getInstance().getCache();
        mUrl = ApiUrls.BASE_URL + ApiUrls.getTakenOrdersUrl(userCache.token);
    }

    /**
     * Mirror of selectJieDan for the placed-orders tab.
     */
    private void selectXiaDan() {
        tv_title_xia.setTextSize(TypedValue.COMPLEX_UNIT_PX, tSizeOn);
        underline_xia.setVisibility(View.VISIBLE);
        tv_title_jie.setTextSize(TypedValue.COMPLEX_UNIT_PX, tSizeNo);
        underline_jie.setVisibility(View.INVISIBLE);


        UserCache userCache = UserCache.getInstance().getCache();
        mUrl = ApiUrls.BASE_URL + ApiUrls.getPlacedOrdersUrl(userCache.token);
    }

    /**
     * A given intent is retargeted, so its extras such as URL, ISFROMROOM and STEPINDEX reach
     * onGetIntent; a null intent starts the screen with no extras.
     */
    public static void startFrom(Context context, Intent intent) {
        if (intent == null) {
            intent = new Intent(context, OrderListH5Activity.class);
        } else {
            intent.setClass(context, OrderListH5Activity.class);
        }
        context.startActivity(intent);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        tSizeOn = getResources().getDimensionPixelSize(R.dimen.order_list_title_on);
        tSizeNo = getResources().getDimensionPixelSize(R.dimen.order_list_title_no);

        // Replaces mUrl with the placed-orders address, so init loads that list rather than the
        // URL extra.
        selectXiaDan();
        init();
    }

    @Override
    public void finish() {
        // Only the screen opened straight from the room (step 0) calls resumeActivity when it
        // finishes; deeper screens leave the manager in onDestroy instead.
        if (isFromRoom && stepIndex == 0) {
            FloatViewManager.getInstance().resumeActivity(this);
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // onActivityResult runs before onResumed, so the flag set here decides the coming resume:
        // request 0 gives false and skips the reload, while any other code gives true and reloads.
        webView.handleActivityResult(requestCode, resultCode, intent);
        // the page keeps the file handed to it (request 0)
        reloadOnResume = requestCode != 0;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Tab clicks select the tab and reload it even when that tab is already showing.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_title_jie:
                selectJieDan();
                webView.loadUrlWithReferer(mUrl);
                break;
            case R.id.tv_title_xia:
                selectXiaDan();
                webView.loadUrlWithReferer(mUrl);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isFromRoom is set only by onGetIntent, so this registration sees true only if the intent
        // was read during super.onCreate.
        if (isFromRoom) {
            FloatViewManager.getInstance().addActivity(this);
        }

    }

    @Override
    protected void onDestroy() {
        // Loads an empty page before destroying the web view.
        webView.loadEmptyPage();
        webView.destroy();
        // Step 0 is left out here; finish handles that screen through resumeActivity.
        if (isFromRoom && stepIndex > 0) {//stepIndex 为0 的时候来源是 房间页面
            FloatViewManager.getInstance().removeActivity(this);
        }
        super.onDestroy();
    }


    @Override
    protected void onFindView(Bundle savedInstanceState) {
        webView = findViewById(R.id.webView);

        iv_back = findViewById(R.id.iv_back);


        tv_title_xia = findViewById(R.id.tv_title_xia);
        underline_xia = findViewById(R.id.underline_xia);
        tv_title_jie = findViewById(R.id.tv_title_jie);
        underline_jie = findViewById(R.id.underline_jie);
    }

    @Override
    protected void onGetIntent(Intent intent) {
        super.onGetIntent(intent);
        // Any value read here is replaced by selectXiaDan in afterOnCreate.
        mUrl = intent.getStringExtra("URL");
        mTitle = intent.getStringExtra("TITLE");
        isFromRoom = intent.getBooleanExtra("ISFROMROOM", false);
        stepIndex = intent.getIntExtra("STEPINDEX", -1);
    }

    @Override
    public void onGoToActivity(int requestCode, Intent intent) {
        // Only request code 0 is handled, and it opens the registered user-info screen; for
        // example, from stepIndex 0 the new screen gets STEPINDEX 1. Other codes do nothing.
        if (requestCode == 0) {
            if (isFromRoom) {
                intent.putExtra("ISFROMROOM", true);
                intent.putExtra("STEPINDEX", stepIndex + 1);
            }
            ActivityRegistry.getActivity("USERINFOACTIVITY").startActivity(this, intent);
        }
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);

    }

    @Override
    protected void onResumed() {
        super.onResumed();
        if (webView != null && reloadOnResume) {
            // Runs on every later resume, so returning from a detail or user page reloads the
            // current list. The first resume follows the first load.
            webView.reload();
        }
        // Set after the check, so a later onActivityResult can still cancel the reload for one
        // resume.
        reloadOnResume = true;
    }


    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_orderlist_h5);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);

        iv_back.setOnClickListener(this);
        tv_title_xia.setOnClickListener(this);
        tv_title_jie.setOnClickListener(this);
    }

    @Override
    public void onWebCloseClick() {
        // Closing from the page goes through finish, so the step-0 FloatViewManager handling still
        // runs.
        super.onWebCloseClick();
        finish();
    }
}
