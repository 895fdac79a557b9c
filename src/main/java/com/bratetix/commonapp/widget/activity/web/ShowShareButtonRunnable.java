/*
 * Makes WebActivity's share button visible, and is posted through runAbsHandler once the page
 * sends a share URL.
 */
package com.bratetix.commonapp.widget.activity.web;

import android.view.View;

class ShowShareButtonRunnable implements Runnable {

    final WebActivity activity;

    ShowShareButtonRunnable(WebActivity instance) {
        activity = instance;
    }

    @Override
    public void run() {
        activity.iv_share.setVisibility(View.VISIBLE);
    }
}
