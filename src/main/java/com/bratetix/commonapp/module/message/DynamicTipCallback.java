/*
 * Fills the manager's shared dynamicTipListData with the notice list and posts that same object on
 * every path. A network failure, an unreadable body or a non-200 answer set list to null. Success
 * sets it to the server's list, which is itself null when data is absent. The same instance is
 * reused across requests, so subscribers should read the list as the event arrives, before the
 * next answer overwrites it.
 */
package com.bratetix.commonapp.module.message;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.HttpManager;
import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleCallback;
import org.greenrobot.eventbus.EventBus;
import java.util.ArrayList;
import com.bratetix.commonapp.pojo.message.NoticeItem;

/**
 * Fills the notice page (data: the notices) and posts it; null after a failure.
 */
class DynamicTipCallback extends SimpleCallback {
    final MessageDataManager manager;

    DynamicTipCallback(MessageDataManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        // Cleared before posting, so a failed load never shows the notices from an earlier one.
        manager.dynamicTipListData.list = null;
        EventBus.getDefault().post(manager.dynamicTipListData);
    }

    @Override
    public void onSuccess(CallMessage callMessage, String result) {
        Response response;
        try {
            // Gson gives null for an empty body, and that null takes the same path as a parse
            // failure.
            response = new Gson().fromJson(result, Response.class);
        } catch (Exception e) {
            HttpManager.getInstance(manager.application).logWithMessage(callMessage, result);
            response = null;
        }
        // A non-200 api_code clears the list just as a failure does. Subscribers cannot tell the
        // two apart.
        if (response == null || !"200".equals(response.getApi_code())) {
            manager.dynamicTipListData.list = null;
            EventBus.getDefault().post(manager.dynamicTipListData);
            return;
        }
        // The list is Gson's own instance, not a copy. A later answer replaces it instead of
        // changing it.
        manager.dynamicTipListData.list = response.data;
        EventBus.getDefault().post(manager.dynamicTipListData);
    }

    static class Response extends ResponseResult {
        ArrayList<NoticeItem> data;
    }
}
