/*
 * Reports the start-wait result to the activity stored by startWaitPk. A network failure shows a
 * net exception. Api_code "200" shows the server message as success, and any other code shows it
 * as an error. A body that cannot be parsed is logged and shown as a JSON error.
 * controller.activity is read when the callback runs, so startWaitPk must have set it.
 */
package com.bratetix.commonapp.module.room.dialog.pk.all;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.HttpManager;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleCallback;

class PkWaitCallback extends SimpleCallback {
    final PkAllController controller;

    PkWaitCallback(PkAllController controller) {
        this.controller = controller;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        super.onFailure(callMessage, throwable);
        controller.activity.showNetException();
    }

    @Override
    public void onSuccess(CallMessage callMessage, String t) {
        super.onSuccess(callMessage, t);
        try {
            ResponseResult result = new Gson().fromJson(t, ResponseResult.class);
            // The code is compared as the string "200". A null result or code throws into the
            // catch below.
            if (result.getApi_code().equals("200")) {
                controller.activity.showApiSuccess(result.getMsg());
            } else {
                controller.activity.showApiError(result.getMsg());
            }

        } catch (Exception e) {
            // The raw body and call details are logged before the user sees the JSON error.
            HttpManager.getInstance(controller.application)
                    .logWithMessage(callMessage, t);
            controller.activity.showJsonError();
        }

    }
}
