/*
 * Turns the server's Alipay parameters into an Alipay sign-in on LoginActivity.
 * LoginActivity.onClick sends the request with this callback, and onSuccess hands app_id and pid
 * to LoginActivity.startAlipay. A network failure, a non-200 api_code or an answer it cannot read
 * each end in one of the activity's three error displays.
 */
package com.bratetix.commonapp.module.login;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleCallback;

/**
 * Reads the ali/loginstring answer {api_code, data:{app_id, pid}} and starts the Alipay sign-in
 * with it; a failure shows on the login screen.
 */
class AlipayParamCallback extends SimpleCallback {
    final LoginActivity activity;

    AlipayParamCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        activity.showNetException();
    }

    @Override
    public void onSuccess(CallMessage callMessage, String json) {
        // The whole parse sits in one try, so a missing api_code or data field, or an empty body
        // (Gson returns null for it, and the next get fails), shows the JSON error. An exception
        // thrown inside startAlipay also lands here and shows the same error.
        try {
            JsonObject answer = new Gson().fromJson(json, JsonObject.class);
            // api_code is compared as a string, so both "200" and a numeric 200 in the answer
            // pass.
            if ("200".equals(answer.get("api_code").getAsString())) {
                JsonObject data = answer.getAsJsonObject("data");
                activity.startAlipay(data.get("app_id").getAsString(), data.get("pid").getAsString());
            } else {
                activity.showApiError(answer.get("api_msg").getAsString());
            }
        } catch (Exception e) {
            activity.showJsonError();
        }
    }
}
