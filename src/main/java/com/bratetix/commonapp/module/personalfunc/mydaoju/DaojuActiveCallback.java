package com.bratetix.commonapp.module.personalfunc.mydaoju;

import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.google.gson.Gson;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpListener;

/**
 * The answer to putting a mount or number in use: the server's message is shown; on success the
 * given step runs (the list is asked for again).
 */
public class DaojuActiveCallback extends HttpListener {

    private final BaseActivity activity;
    private final Runnable onDone;

    public DaojuActiveCallback(BaseActivity activity, Runnable onDone) {
        this.activity = activity;
        this.onDone = onDone;
    }

    @Override
    public void onSuccess(CallMessage call, String response) {
        try {
            ResponseResult result = new Gson().fromJson(response, ResponseResult.class);
            if ("200".equals(result.getApi_code())) {
                activity.showApiSuccess(result.getApi_msg());
                onDone.run();
            } else {
                activity.showApiError(result.getApi_msg());
            }
        } catch (Exception e) {
            activity.showJsonError();
        }
    }

    @Override
    public void onFailure(CallMessage call, Throwable throwable) {
        activity.showNetException();
    }
}
