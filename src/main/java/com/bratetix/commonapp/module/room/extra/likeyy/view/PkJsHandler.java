/*
 * URL checker handed to the panel's WebView. It builds BaseJsInterface from the activity and event
 * listener and passes every URL check to that base class unchanged.
 */
package com.bratetix.commonapp.module.room.extra.likeyy.view;

import android.app.Activity;

import com.bratetix.commonapp.module.js.BaseJsInterface;
import com.bratetix.commonbase.web.WebGameEventListener;

class PkJsHandler extends BaseJsInterface {
    final PKZhuanPanWebRL zhuanPanView;

    PkJsHandler(PKZhuanPanWebRL pkZhuanPanWebRL, Activity activity, WebGameEventListener webGameEventListener) {
        super(activity, webGameEventListener);
        this.zhuanPanView = pkZhuanPanWebRL;
    }

    @Override
    public boolean checkUrl(String urlStr) {
        return super.checkUrl(urlStr);
    }

}
