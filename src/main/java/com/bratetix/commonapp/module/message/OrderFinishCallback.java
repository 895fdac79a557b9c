package com.bratetix.commonapp.module.message;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.HttpManager;
import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleCallback;
import org.greenrobot.eventbus.EventBus;

/**
 * Posts the finished order; nothing is posted when it is refused.
 */
class OrderFinishCallback extends SimpleCallback {
    final MessageDataManager manager;

    OrderFinishCallback(MessageDataManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
    }

    @Override
    public void onSuccess(CallMessage callMessage, String result) {
        Response response;
        try {
            response = new Gson().fromJson(result, Response.class);
        } catch (Exception e) {
            HttpManager.getInstance(manager.application).logWithMessage(callMessage, result);
            response = null;
        }
        if (response == null || !"200".equals(response.getApi_code())) {
            return;
        }
        EventBus.getDefault().post(manager.orderConfirmData);
    }

    static class Response extends ResponseResult {
    }
}
