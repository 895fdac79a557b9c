package com.bratetix.commonapp.module.js;

import android.app.Activity;

import com.bratetix.commonbase.web.WebGameEventListener;
import com.bratetix.tbs.helper.UrlCheckHelper;

/**
 * The link check of an in-app page. Screens extend it to take over links of their own; a link none
 * of them takes is loaded by the web view.
 */
public class BaseJsInterface implements UrlCheckHelper {
    protected final Activity activity;
    protected final WebGameEventListener listener;

    public BaseJsInterface(Activity activity, WebGameEventListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * @return false: no link is taken over here
     */
    @Override
    public boolean checkUrl(String url) {
        return false;
    }
}
