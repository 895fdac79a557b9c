package com.bratetix.commonapp.module.personalfunc.lanv;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpListener;

/**
 * The answer to the blue-V application: its message is shown, and the button shows the
 * application under review once it was taken (else it can be sent again).
 */
class VideoUploadCallback extends HttpListener {

    private final LanVAuthActivity activity;

    VideoUploadCallback(LanVAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(CallMessage call, String response) {
        final String tip = activity.parseJson(call, response);
        activity.runAbsHandler(new Runnable() {
            @Override
            public void run() {
                activity.showToastLong(tip);
                activity.checkUploadBtn(activity.isVerify);
            }
        });
    }

    @Override
    public void onFailure(CallMessage call, Throwable throwable) {
        activity.showNetException();
        activity.runAbsHandler(new Runnable() {
            @Override
            public void run() {
                activity.checkUploadBtn(false);
            }
        });
    }
}
