package com.bratetix.tbs;

import android.app.Application;
import android.util.Log;

import com.tencent.smtt.sdk.QbSdk;

/**
 * Logs how the web engine came up: with the X5 core or with the system web view.
 */
class X5InitCallback implements QbSdk.PreInitCallback {
    private static final String TAG = "X5Initializer";
    final Application application;

    X5InitCallback(Application application) {
        this.application = application;
    }

    @Override
    public void onCoreInitFinished() {
        Log.d(TAG, "core init finished");
    }

    @Override
    public void onViewInitFinished(boolean isX5Core) {
        Log.d(TAG, isX5Core ? "pages use the X5 core" : "pages use the system web view");
    }
}
