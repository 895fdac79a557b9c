/*
 * Turns the reply to a rank-visibility switch into a RankTotalToggleData post for every outcome,
 * so a listening switch always learns a state. A network failure, a refusal and an unreadable
 * reply all post the opposite of the requested state. Only a 200 answer posts the server's own
 * value.
 */
package com.bratetix.commonapp.module.setting.switchhelper;

import com.bratetix.commonbase.activity.base.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleCallback;

/**
 * Reads the totalrank/show answer {api_code, api_msg, data:{isOn}}. A refused or failed switch
 * shows why and posts the state from before it, so the switch goes back.
 */
class RankTotalToggleCallback extends SimpleCallback {
    private final BaseActivity activity;
    /**
     * The requested state. Its opposite is posted whenever the server does not confirm.
     */
    private final boolean wanted;

    RankTotalToggleCallback(BaseActivity activity, boolean wanted) {
        this.activity = activity;
        this.wanted = wanted;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        activity.showNetException();
        post(!wanted);
    }

    @Override
    public void onSuccess(CallMessage callMessage, String json) {
        try {
            JsonObject answer = new Gson().fromJson(json, JsonObject.class);
            if ("200".equals(answer.get("api_code").getAsString())) {
                // The server's isOn is posted, which may differ from wanted.
                post(answer.getAsJsonObject("data").get("isOn").getAsBoolean());
            } else {
                activity.showApiError(answer.get("api_msg").getAsString());
                post(!wanted);
            }
        } catch (Exception e) {
            activity.showJsonError();
            post(!wanted);
        }
    }

    private void post(boolean isOn) {
        RankTotalToggleData data = new RankTotalToggleData();
        data.isOn = isOn;
        EventBus.getDefault().post(data);
    }
}
