package com.bratetix.commonapp.module.message;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.HttpManager;
import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleCallback;
import org.greenrobot.eventbus.EventBus;

/**
 * Fills the unread notice count (data.num) and posts it; 0 after a failure.
 */
class NoticeNumCallback extends SimpleCallback {
    final MessageDataManager manager;

    NoticeNumCallback(MessageDataManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        manager.noticeUnreadData.num = 0;
        EventBus.getDefault().post(manager.noticeUnreadData);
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
            manager.noticeUnreadData.num = 0;
            EventBus.getDefault().post(manager.noticeUnreadData);
            return;
        }
        manager.noticeUnreadData.num = response.data == null ? 0 : response.data.num;
        EventBus.getDefault().post(manager.noticeUnreadData);
    }

    static class Response extends ResponseResult {
        Num data;

        static class Num {
            int num;
        }
    }
}
