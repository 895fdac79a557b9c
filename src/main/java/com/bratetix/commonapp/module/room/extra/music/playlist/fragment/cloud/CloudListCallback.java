/*
 * Turns the response to the cloud list request into one CloudListData on the default EventBus. On
 * success, api_code 200 yields the parsed track list. Any other code yields api_msg, and a network
 * failure or unreadable body yields a fixed string resource.
 */
package com.bratetix.commonapp.module.room.extra.music.playlist.fragment.cloud;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.pojo.music.MusicItem;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * Reads the music/mylist answer {api_code, api_msg, data:[MusicItem]} and posts it as a
 * CloudListData.
 */
class CloudListCallback extends SimpleCallback {

    @Override
    public void onFailure(CallMessage call, Throwable e) {
        // A network failure sends only the network-error message, with no list.
        CloudListData data = new CloudListData();
        data.msg = App.getApp().getString(R.string.base_net_exception);
        EventBus.getDefault().post(data);
    }

    @Override
    public void onSuccess(CallMessage call, String json) {
        CloudListData data = new CloudListData();
        try {
            Gson gson = new Gson();
            JsonObject answer = gson.fromJson(json, JsonObject.class);
            // Compared as a string, so 200 sent as a JSON number matches as well.
            if ("200".equals(answer.get("api_code").getAsString())) {
                // If data is missing, the parse yields a null list, and then neither list nor msg
                // is set.
                data.list = gson.fromJson(answer.get("data"), new TypeToken<ArrayList<MusicItem>>() {
                }.getType());
            } else {
                data.msg = answer.get("api_msg").getAsString();
            }
        } catch (Exception e) {
            data.msg = App.getApp().getString(R.string.base_json_error);
        }
        // One event per response. list and msg are never both set, though both can be null.
        EventBus.getDefault().post(data);
    }
}
