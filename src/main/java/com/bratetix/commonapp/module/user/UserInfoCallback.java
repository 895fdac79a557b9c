package com.bratetix.commonapp.module.user;

import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.util.HttpManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleCallback;

/**
 * Reads the users/detail answer {api_code, api_msg, data:{user}} and posts it as OtherUserData;
 * a refused or failed request posts it without a user.
 */
class UserInfoCallback extends SimpleCallback {
    private final String userid;

    UserInfoCallback(String userid) {
        this.userid = userid;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        post(null);
    }

    @Override
    public void onSuccess(CallMessage callMessage, String json) {
        User user = null;
        try {
            Gson gson = new Gson();
            JsonObject answer = gson.fromJson(json, JsonObject.class);
            if ("200".equals(answer.get("api_code").getAsString())) {
                user = gson.fromJson(answer.get("data"), User.class);
            }
        } catch (Exception e) {
            HttpManager.getInstance(App.getApp()).logWithMessage(callMessage, json);
        }
        post(user);
    }

    private void post(User user) {
        OtherUserData data = new OtherUserData();
        data.userid = userid;
        data.user = user;
        EventBus.getDefault().post(data);
    }
}
