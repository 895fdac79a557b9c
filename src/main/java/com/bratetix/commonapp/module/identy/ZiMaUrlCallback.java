/*
 * On a "200" answer, decodes the answer's base64 url as UTF-8 and starts the Zhima verification
 * with it through the activity's handler.
 */
package com.bratetix.commonapp.module.identy;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * The Zhima page (certification?encode=base64): its url is decoded and handed to Alipay.
 */
class ZiMaUrlCallback extends IdentityCallback<IdentityTokenResponse> {

    ZiMaUrlCallback(IdentityActivity activity) {
        super(activity, IdentityTokenResponse.class);
    }

    @Override
    void onOk(IdentityTokenResponse result) {
        // Without a url there is nothing to open, so the answer is treated as unreadable.
        if (result.data == null || result.data.url == null) {
            activity.showJsonError();
            return;
        }
        // Malformed base64 throws IllegalArgumentException, which the base onSuccess catches and
        // shows as a json error.
        final String url = new String(Base64.decode(result.data.url, Base64.DEFAULT), Charset.forName("UTF-8"));
        activity.runAbsHandler(new Runnable() {
            @Override
            public void run() {
                activity.doZiMaVerify(url);
            }
        });
    }
}
