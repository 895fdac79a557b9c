package com.bratetix.commonapp.module.message;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.HttpManager;
import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleCallback;
import org.greenrobot.eventbus.EventBus;

/**
 * Posts whether the invite's room is still open (data.roomnumber) for the checked row.
 */
class TicketCheckCallback extends SimpleCallback {
    final MessageDataManager manager;

    TicketCheckCallback(MessageDataManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        manager.ticketCheckData.success = false;
        EventBus.getDefault().post(manager.ticketCheckData);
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
            manager.ticketCheckData.success = false;
            EventBus.getDefault().post(manager.ticketCheckData);
            return;
        }
        manager.ticketCheckData.success = response.data != null;
        manager.ticketCheckData.roomnumber = response.data == null ? null : response.data.roomnumber;
        EventBus.getDefault().post(manager.ticketCheckData);
    }

    static class Response extends ResponseResult {
        Room data;

        static class Room {
            String roomnumber;
        }
    }
}
