/*
 * Requests an anchor's LQ advert list, sending the anchor's id as zhuboid. On api_code "200", the
 * data member is parsed into a RoomLQAdvListData and posted on the default EventBus. Only
 * onSuccess is handled here. A refused answer posts nothing, and an unreadable one is only logged.
 */
package com.bratetix.commonapp.module.lequan_adv.adv;

import android.app.Application;

import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.util.HttpManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.RequestParam;
import lib.okhttp.simple.SimpleCallback;

/**
 * Loads an anchor's LQ advert (lqadv/list) and posts it as a RoomLQAdvListData; a failed or
 * refused request posts nothing.
 */
public class GuiZuUsersLoader {
    /**
     * The trailing "?" is part of the path appended after BASE_URL and V4.
     */
    static final String LQADV_LIST = "lqadv/list?";
    private final Application application;

    public GuiZuUsersLoader(Application application) {
        this.application = application;
    }

    public void loadUsers(String anchorId) {
        RequestParam param = new HttpManager.ActionParam();
        param.add("zhuboid", anchorId);
        HttpManager.getInstance(application).postAsync(ApiUrls.BASE_URL + ApiUrls.V4 + LQADV_LIST, param, new SimpleCallback() {
            @Override
            public void onSuccess(CallMessage call, String result) {
                try {
                    Gson gson = new Gson();
                    JsonObject answer = gson.fromJson(result, JsonObject.class);
                    // A missing api_code throws inside the try and ends in the log call below,
                    // like any unreadable answer.
                    if ("200".equals(answer.get("api_code").getAsString())) {
                        // The data member is parsed straight from the tree already read, without a
                        // second parse of the text.
                        EventBus.getDefault().post(gson.fromJson(answer.get("data"), RoomLQAdvListData.class));
                    }
                } catch (Exception e) {
                    // Only the call and raw text are logged; the user sees nothing.
                    HttpManager.getInstance(application).logWithMessage(call, result);
                }
            }
        });
    }
}
