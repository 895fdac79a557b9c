// Stand-in for the Alipay SDK's PayTask: billing is not rebuilt; no page is taken over as a payment, so nothing is paid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Always false: the web view loads the url itself and the callback is never called.
     */
    public boolean payInterceptorWithUrl(String url, boolean isShowPayLoading, H5PayCallback callback) {
        return false;
    }
}
