/*
 * Loads the open order between two chat users into the manager's shared chatOrderInfoData and
 * posts that same object on every path. Success stores the server's order, and a network failure,
 * an unreadable body or a non-200 answer store null. Subscribers get one reused instance that the
 * next answer overwrites, so they should copy orderInfo when the event arrives.
 */
package com.bratetix.commonapp.module.message;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.HttpManager;
import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleCallback;
import org.greenrobot.eventbus.EventBus;
import com.bratetix.commonapp.pojo.paidan.OrderInfo;

/**
 * Posts the open order between the two users (data), or none.
 */
class ChatOrderStatusCallback extends SimpleCallback {
    final MessageDataManager manager;

    ChatOrderStatusCallback(MessageDataManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        // Cleared before posting, so a failure never shows the order from an earlier request.
        manager.chatOrderInfoData.orderInfo = null;
        EventBus.getDefault().post(manager.chatOrderInfoData);
    }

    @Override
    public void onSuccess(CallMessage callMessage, String result) {
        Response response;
        try {
            // Gson returns null for an empty body, and that null is handled together with a parse
            // failure below.
            response = new Gson().fromJson(result, Response.class);
        } catch (Exception e) {
            HttpManager.getInstance(manager.application).logWithMessage(callMessage, result);
            response = null;
        }
        // A non-200 api_code is treated exactly like a failure: orderInfo becomes null and the
        // object is still posted.
        if (response == null || !"200".equals(response.getApi_code())) {
            manager.chatOrderInfoData.orderInfo = null;
            EventBus.getDefault().post(manager.chatOrderInfoData);
            return;
        }
        // A 200 answer without data also stores null, so a null orderInfo means only that no order
        // is known.
        manager.chatOrderInfoData.orderInfo = response.data;
        EventBus.getDefault().post(manager.chatOrderInfoData);
    }

    static class Response extends ResponseResult {
        OrderInfo data;
    }
}
