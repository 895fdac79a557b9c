package com.bratetix.commonapp.module.js;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.bratetix.commonbase.web.WebGameEventListener;
import com.bratetix.tbs.helper.JsBridge;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The "liveapp" bridge: what an in-app page's script may call. Each call is handed to the screen's
 * WebGameEventListener under the same name. Calls come on the web view's bridge thread.
 */
public class JsInterface implements JsBridge {
    private final WebGameEventListener listener;

    public JsInterface(WebGameEventListener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void onWebGameCallShowGift(String giftCate, String giftId) {
        listener.onWebGameCallShowGift(giftCate, giftId);
    }

    @JavascriptInterface
    public void onWebCloseClick() {
        listener.onWebCloseClick();
    }

    /**
     * Opens a screen of the app: which one is the listener's (0 a user's profile, 1 a live room);
     * extras is a JSON object whose members become the intent's string extras, e.g.
     * {"USERID":"10001"}.
     */
    @JavascriptInterface
    public void onGoToActivity(int which, String extras) {
        Intent intent = new Intent();
        if (extras != null && !extras.isEmpty()) {
            JsonObject json = new Gson().fromJson(extras, JsonObject.class);
            for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                if (e.getValue().isJsonPrimitive()) {
                    intent.putExtra(e.getKey(), e.getValue().getAsString());
                }
            }
        }
        listener.onGoToActivity(which, intent);
    }

    @JavascriptInterface
    public void onGetShareUrlFromWeb(String shareUrl) {
        listener.onGetShareUrlFromWeb(shareUrl);
    }

    /**
     * The page's share link, title and text, in that order.
     */
    @JavascriptInterface
    public void onGetShareUrlFromWeb(String shareUrl, String title, String des) {
        listener.onGetShareUrlFromWeb(shareUrl, title, des);
    }

    @JavascriptInterface
    public void onWebGameCallSendGift(String json) {
        listener.onWebGameCallSendGift(json);
    }

    @JavascriptInterface
    public void onWebGameLoadComplete() {
        listener.onWebGameLoadComplete();
    }

    @JavascriptInterface
    public void onWebGameRefreshBalance(String balance) {
        listener.onWebGameRefreshBalance(balance);
    }

    @JavascriptInterface
    public void onWebGameShowResult(String money) {
        listener.onWebGameShowResult(money);
    }
}
