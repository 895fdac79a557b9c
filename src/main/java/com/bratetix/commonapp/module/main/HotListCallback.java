/*
 * Parses the live/list/hot answer and posts exactly one HotListData per request on each path.
 * Success sets list and leaves msg null. A non-200 answer, a network failure or an unreadable body
 * sets msg and leaves list null. HotListFragment tells success from failure by whether list is
 * null. With no activity reference, it uses App.getApp() for strings and logging.
 */
package com.bratetix.commonapp.module.main;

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
 * Reads the live/list/hot answer {api_code, api_msg, data:[LiveItem]} and posts it as a
 * HotListData.
 */
class HotListCallback extends SimpleCallback {

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        HotListData data = new HotListData();
        data.msg = App.getApp().getString(R.string.base_net_exception);
        EventBus.getDefault().post(data);
    }

    @Override
    public void onSuccess(CallMessage callMessage, String json) {
        HotListData data = new HotListData();
        try {
            Gson gson = new Gson();
            JsonObject answer = gson.fromJson(json, JsonObject.class);
            if ("200".equals(answer.get("api_code").getAsString())) {
                // A TypeToken keeps the element type, so Gson builds LiveItem objects instead of
                // untyped maps.
                data.list = gson.fromJson(answer.get("data"), new TypeToken<ArrayList<LiveItem>>() {
                }.getType());
                // A 200 answer with a null data field becomes an empty list, so it counts as
                // success with zero rows and not as a failure. For example, data:null makes the
                // fragment show the hot_empty text.
                if (data.list == null) {
                    data.list = new ArrayList<>();
                }
            } else {
                // A non-200 answer without api_msg throws here and is caught below, so it shows
                // the JSON error text.
                data.msg = answer.get("api_msg").getAsString();
            }
        } catch (Exception e) {
            HttpManager.getInstance(App.getApp()).logWithMessage(callMessage, json);
            data.msg = App.getApp().getString(R.string.base_json_error);
        }
        EventBus.getDefault().post(data);
    }
}
