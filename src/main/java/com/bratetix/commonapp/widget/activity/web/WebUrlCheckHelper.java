/*
 * Gives WebActivity's WebView the BaseJsInterface URL checks: checkUrl hands every URL to the base
 * class unchanged, and the constructor holds the owning WebActivity.
 */
package com.bratetix.commonapp.widget.activity.web;

import android.app.Activity;

import com.bratetix.commonapp.module.js.BaseJsInterface;
import com.bratetix.commonbase.web.WebGameEventListener;

class WebUrlCheckHelper extends BaseJsInterface {
    final WebActivity activity;

    WebUrlCheckHelper(WebActivity instance, Activity act, WebGameEventListener webGameEventListener) {
        super(act, webGameEventListener);
        activity = instance;
    }

    @Override
    public boolean checkUrl(String url) {
        return super.checkUrl(url);
    }
}
