/*
 * Runnable that PKZhuanPanWebRL posts to the UI thread to hide its panel, blanking the page first
 * when a web view exists.
 */
package com.bratetix.commonapp.module.room.extra.likeyy.view;

class HideWebPanelTask implements Runnable {
    final PKZhuanPanWebRL zhuanPanView;

    HideWebPanelTask(PKZhuanPanWebRL pkZhuanPanWebRL) {
        this.zhuanPanView = pkZhuanPanWebRL;
    }

    @Override
    public void run() {
        // With no web view there is no page to blank, so the panel is hidden without checking the
        // result flag.
        if (zhuanPanView.webView == null) {
            zhuanPanView.setVisibility(PKZhuanPanWebRL.INVISIBLE);
            return;
        }
        // the panel only closes once the web game has reported its result
        if(zhuanPanView.gameResultReceived) {
            zhuanPanView.webView.loadEmptyPage();
            zhuanPanView.setVisibility(PKZhuanPanWebRL.INVISIBLE);
        }
    }

}
