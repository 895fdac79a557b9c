/*
 * Carries one user-list request's outcome to EventBus as a BefriendListData. The path and page the
 * request was made with are stored at construction and copied into every event. A subscriber can
 * then tell which list and which page an answer belongs to, even when several tabs load at once.
 */
package com.bratetix.commonapp.module.befriend.fragment;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.util.HttpManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleCallback;

/**
 * Reads a user list answer {api_code, api_msg, data:[User]} and posts it as BefriendListData.
 */
public class BefriendListCallback extends SimpleCallback {
    private final String path;
    /**
     * Echoed back on failure too, along with a null list.
     */
    private final int page;

    public BefriendListCallback(String path, int page) {
        this.path = path;
        this.page = page;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        post(null, App.getApp().getString(R.string.base_net_exception));
    }

    @Override
    public void onSuccess(CallMessage callMessage, String json) {
        try {
            Gson gson = new Gson();
            JsonObject answer = gson.fromJson(json, JsonObject.class);
            // A missing api_code or api_msg throws, and the catch reports it as a JSON error.
            if (!"200".equals(answer.get("api_code").getAsString())) {
                post(null, answer.get("api_msg").getAsString());
                return;
            }
            ArrayList<User> list = gson.fromJson(answer.get("data"), new TypeToken<ArrayList<User>>() {
            }.getType());
            // An absent data field becomes an empty list, leaving null to mean failure.
            post(list == null ? new ArrayList<User>() : list, null);
        } catch (Exception e) {
            HttpManager.getInstance(App.getApp()).logWithMessage(callMessage, json);
            post(null, App.getApp().getString(R.string.base_json_error));
        }
    }

    private void post(ArrayList<User> list, String msg) {
        BefriendListData data = new BefriendListData();
        data.path = path;
        data.page = page;
        data.list = list;
        data.msg = msg;
        EventBus.getDefault().post(data);
    }
}
