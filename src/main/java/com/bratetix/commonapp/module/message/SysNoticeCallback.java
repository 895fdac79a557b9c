package com.bratetix.commonapp.module.message;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.HttpManager;
import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleCallback;
import org.greenrobot.eventbus.EventBus;
import java.util.ArrayList;
import com.bratetix.commonapp.pojo.message.SysNewItem;

/**
 * Fills the system notice page (data: the notices) and posts it; null after a failure.
 */
class SysNoticeCallback extends SimpleCallback {
    final MessageDataManager manager;

    SysNoticeCallback(MessageDataManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        manager.sysMsgData.list = null;
        EventBus.getDefault().post(manager.sysMsgData);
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
            manager.sysMsgData.list = null;
            EventBus.getDefault().post(manager.sysMsgData);
            return;
        }
        manager.sysMsgData.list = response.data;
        EventBus.getDefault().post(manager.sysMsgData);
    }

    static class Response extends ResponseResult {
        ArrayList<SysNewItem> data;
    }
}
