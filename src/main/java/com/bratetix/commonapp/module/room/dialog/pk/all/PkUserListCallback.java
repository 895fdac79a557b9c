/*
 * Handles the wait-list response. Gson parses the body into PkUserListResponse, and its data goes
 * into the controller's shared listData only when api_code is "200". Every outcome posts that same
 * listData on the default EventBus: network failure, another code, or a parse error. Subscribers
 * get one event per request and read a null list as no result.
 */
package com.bratetix.commonapp.module.room.dialog.pk.all;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.room.pk.PkUserListResponse;
import com.bratetix.commonapp.util.HttpManager;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleCallback;

import org.greenrobot.eventbus.EventBus;

class PkUserListCallback extends SimpleCallback {
    final PkAllController controller;

    PkUserListCallback(PkAllController controller) {
        this.controller = controller;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        super.onFailure(callMessage, throwable);
        // Clearing the list keeps subscribers from seeing the previous load's users after a failed
        // request.
        controller.listData.list = null;
        EventBus.getDefault().post(controller.listData);
    }

    @Override
    public void onSuccess(CallMessage callMessage, String t) {
        super.onSuccess(callMessage, t);

        try {
            PkUserListResponse response = new Gson().fromJson(t, PkUserListResponse.class);
            // An unparsable body or a missing api_code throws here, and the catch handles it like
            // any other parse error.
            if (response.getApi_code().equals("200")) {
                controller.listData.list = response.data;
            } else {
                controller.listData.list = null;
            }
        } catch (Exception e) {
            controller.listData.list = null;
            HttpManager.getInstance(controller.application).logWithMessage(callMessage, t);
        }
        // The post sits outside the try, so it runs after a success, an error code or an exception
        // alike.
        EventBus.getDefault().post(controller.listData);
    }

}
