package com.bratetix.commonapp.module.identy;

import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.HttpManager;
import com.google.gson.Gson;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpListener;

/**
 * An answer of the verification requests: the progress closes and the server's message is shown;
 * a subclass takes a "200" answer further.
 */
abstract class IdentityCallback<T extends ResponseResult> extends HttpListener {

    final IdentityActivity activity;
    private final Class<T> type;

    IdentityCallback(IdentityActivity activity, Class<T> type) {
        this.activity = activity;
        this.type = type;
    }

    /**
     * A "200" answer; by default its message is shown.
     */
    void onOk(T result) {
        activity.showApiSuccess(result.getApi_msg());
    }

    @Override
    public void onSuccess(CallMessage call, String response) {
        activity.dismissProgressAll();
        try {
            T result = new Gson().fromJson(response, type);
            if ("200".equals(result.getApi_code())) {
                onOk(result);
            } else {
                activity.showApiError(result.getApi_msg());
            }
        } catch (Exception e) {
            HttpManager.getInstance(activity.getApplication()).logWithMessage(call, response);
            activity.showJsonError();
        }
    }

    @Override
    public void onFailure(CallMessage call, Throwable throwable) {
        activity.dismissProgressAll();
        activity.showNetException();
    }
}
