/*
 * Handles the reply to a follow or unfollow request. Messages appear only when the activity is a
 * BaseActivity, but the FollowUserData event is posted whatever the activity is.
 */
package com.bratetix.commonapp.module.user;

import android.app.Activity;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleCallback;

/**
 * Reads a follow or unfollow answer {api_code, api_msg, data:{userid, isfollow, fans_num}}: posts
 * it as FollowUserData and tells the user; a refused or failed request only shows why.
 */
class FollowCallback extends SimpleCallback {
    /**
     * Any Activity is accepted. Messages need a BaseActivity; the FollowUserData post does not.
     */
    private final Activity activity;

    FollowCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        // A failed request posts nothing, so listeners keep their old follow state.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showNetException();
        }
    }

    @Override
    public void onSuccess(CallMessage callMessage, String json) {
        try {
            Gson gson = new Gson();
            JsonObject answer = gson.fromJson(json, JsonObject.class);
            // A refused request posts no event.
            if (!"200".equals(answer.get("api_code").getAsString())) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).showApiError(answer.get("api_msg").getAsString());
                }
                return;
            }
            // Gson maps the data object onto FollowUserData by field name.
            FollowUserData data = gson.fromJson(answer.get("data"), FollowUserData.class);
            // Posted before the message, so the event goes out even when no message can be shown.
            EventBus.getDefault().post(data);
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).showApiSuccess(activity.getString(data.isfollow ? R.string.follow_done : R.string.unfollow_done));
            }
        } catch (Exception e) {
            // A reply that is not JSON or lacks api_code ends here without any event.
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).showJsonError();
            }
        }
    }
}
