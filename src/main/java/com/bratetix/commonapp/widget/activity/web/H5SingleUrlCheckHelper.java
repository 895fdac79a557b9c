/*
 * Gives H5SingleActivity's WebView the BaseJsInterface URL checks: checkUrl passes each URL to the
 * base class unchanged, and the constructor keeps the owning activity.
 */
package com.bratetix.commonapp.widget.activity.web;

import android.app.Activity;

import com.bratetix.commonapp.module.js.BaseJsInterface;
import com.bratetix.commonbase.web.WebGameEventListener;

class H5SingleUrlCheckHelper extends BaseJsInterface {
    final H5SingleActivity activity;

    H5SingleUrlCheckHelper(H5SingleActivity instance, Activity act, WebGameEventListener webGameEventListener) {
        super(act, webGameEventListener);
        activity = instance;
    }

    @Override
    public boolean checkUrl(String url) {
        return super.checkUrl(url);
    }
}
