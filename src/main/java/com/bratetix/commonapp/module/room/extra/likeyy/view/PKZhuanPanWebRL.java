/*
 * Full-size RelativeLayout that shows a web game page for a PK, opened by showZhuanPan with a PK
 * id. The WebView, its JS bridge, URL checker and load listener are built on the first show and
 * reused on later shows. The page reports back through the WebGameEventListener methods. Of those,
 * only onWebGameShowResult acts: it forwards the JSON to the GameResultListener, sets
 * gameResultReceived and posts HideWebPanelTask to the activity's UI thread to blank and hide the
 * page. releaseWebView discards the WebView, so the next show builds a new one.
 */
package com.bratetix.commonapp.module.room.extra.likeyy.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.module.js.JsInterface;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.commonbase.web.WebGameEventListener;
import com.bratetix.tbs.WebView;
import com.bratetix.tbs.helper.UrlCheckHelper;
import com.bratetix.tbs.listener.WebViewListener;

public class PKZhuanPanWebRL extends RelativeLayout implements View.OnClickListener, WebGameEventListener {

    /**
     * Set by showZhuanPan; while it is null, hideWebPanel returns at once.
     */
    private BaseActivity activity;
    /**
     * Package-visible so HideWebPanelTask can blank it; null before the first show and after
     * releaseWebView.
     */
    WebView webView;
    private JsInterface jsBridge;
    private WebViewListener webCallback;
    private UrlCheckHelper urlChecker;
    private GameResultListener resultListener;
    /**
     * The base onResult does nothing; callers subclass it to receive the result JSON.
     */
    public static class GameResultListener
    {
        public void onResult(String jsinfo)
        {

        }
    }
    public PKZhuanPanWebRL(Context context) {
        super(context);
        initView();
    }

    public PKZhuanPanWebRL(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PKZhuanPanWebRL(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public PKZhuanPanWebRL(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        // A tap anywhere on the panel asks to hide it. The panel starts invisible until
        // showZhuanPan.
        setOnClickListener(this);
        setVisibility(INVISIBLE);
    }


    /**
     * Built once and cached. This view is passed both as the panel and as the event listener, and
     * it keeps the activity current at that first call even if a later show passes another.
     */
    private UrlCheckHelper getUrlChecker() {
        if (urlChecker == null) {
            urlChecker = new PkJsHandler(this, activity, this);
        }
        return urlChecker;
    }

    private WebViewListener getWebCallback() {
        if (webCallback == null) {
            webCallback = new PkWebCallback(this);
        }

        return webCallback;
    }



    @Override
    public void onClick(View v) {
        // With a web view present, a tap closes the panel only after a result has arrived, because
        // HideWebPanelTask checks gameResultReceived.
        hideWebPanel();
    }

    @Override
    public void onGetShareUrlFromWeb(String url) {

    }

    @Override
    public void onGetShareUrlFromWeb(String shareurl, String title, String content) {

    }

    @Override
    public void onWebCloseClick() {

    }

    @Override
    public void onWebGameShowResult(String jsonInfo) {
        if(resultListener!=null)
        {
            resultListener.onResult(jsonInfo);
        }
        // The flag must be set before hideWebPanel. On the UI thread runOnUiThread runs the task
        // at once, and with the flag still false the page would stay open.
        gameResultReceived=true;
        hideWebPanel();
    }

    @Override
    public void onWebGameCallSendGift(String jsonInfo) {

    }

    @Override
    public void onWebGameRefreshBalance(String jsonInfo) {

    }

    @Override
    public void onWebGameLoadComplete() {

    }

    @Override
    public void onWebGameCallShowGift(String giftid, String url) {

    }

    @Override
    public void onGoToActivity(int type, Intent intent) {

    }

    public void setListener(GameResultListener resultListener) {
        this.resultListener = resultListener;
    }
    /**
     * Reset on every show and read by HideWebPanelTask to decide whether the panel may close.
     */
    boolean gameResultReceived=false;
    private void hideWebPanel() {
        if (activity==null){
            return;
        }
        // runOnUiThread lets this be called from any thread; on the UI thread the task runs
        // immediately.
        activity.runOnUiThread(new HideWebPanelTask(this));

    }

    /**
     * Blanks, destroys and detaches the view, then clears the field so showZhuanPan builds a fresh
     * one. jsBridge and the cached checker and callback stay as they are.
     */
    public void releaseWebView() {
        if (webView != null) {
            webView.loadEmptyPage();
            webView.destroy();
            this.removeView(webView);
            webView = null;
        }
    }

    public void showZhuanPan(BaseActivity activity, String pkid) {
        // Cleared first so a result from a previous game cannot let a tap close the new one.
        gameResultReceived=false;
        this.activity = activity;
        if (webView == null) {
            webView = new WebView(getContext());
            this.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            jsBridge = new JsInterface(this);
            webView.bindJsBridge(jsBridge, "liveapp");
            webView.setActivity(this.activity);
            webView.setUrlCheckHeper(getUrlChecker());
            webView.setListener(getWebCallback());
        }
        this.setVisibility(VISIBLE);
        // For example, pkid 42 gives BASE_URL followed by
        // iumobile/h5/zhuanpan.php?from=android&team_pk_id=42.
        String url = ApiUrls.BASE_URL + "iumobile/h5/zhuanpan.php?from=android&team_pk_id=" + pkid;
        webView.loadUrlWithReferer(url);
    }


}
