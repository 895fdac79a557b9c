/*
 * Converts the followed-live reply into an AttentionLiveData event on EventBus, whatever the
 * outcome: network failure, a non-200 api_code, unreadable JSON or success. Only success gives a
 * non-null list.
 */
package com.bratetix.commonapp.module.attention;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.pojo.livelist.LiveItem;
import com.bratetix.commonapp.util.HttpManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleCallback;

/**
 * Reads the live/list/follow answer {api_code, api_msg, data:[LiveItem]} and posts it as
 * AttentionLiveData.
 */
class AttentionLiveCallback extends SimpleCallback {

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        post(null, App.getApp().getString(R.string.base_net_exception));
    }

    @Override
    public void onSuccess(CallMessage callMessage, String json) {
        try {
            Gson gson = new Gson();
            JsonObject answer = gson.fromJson(json, JsonObject.class);
            // api_code is compared as text, so a numeric 200 and a string "200" both pass; a
            // missing field throws into the catch.
            if (!"200".equals(answer.get("api_code").getAsString())) {
                post(null, answer.get("api_msg").getAsString());
                return;
            }
            ArrayList<LiveItem> list = gson.fromJson(answer.get("data"), new TypeToken<ArrayList<LiveItem>>() {
            }.getType());
            // Absent data makes Gson return null; posting an empty list instead keeps null meaning
            // failure only.
            post(list == null ? new ArrayList<LiveItem>() : list, null);
        } catch (Exception e) {
            // The raw reply is logged with the call before the parse error is reported.
            HttpManager.getInstance(App.getApp()).logWithMessage(callMessage, json);
            post(null, App.getApp().getString(R.string.base_json_error));
        }
    }

    private void post(ArrayList<LiveItem> list, String msg) {
        AttentionLiveData data = new AttentionLiveData();
        data.list = list;
        data.msg = msg;
        EventBus.getDefault().post(data);
    }
}
