/*
 * Reads the users/oauth answer and hands it back to the login screen as an event instead of a
 * direct call. Every path posts exactly one LoginResultData. On success it carries user; on a
 * non-200 answer, a network failure or an unreadable body it carries only msg. The activity
 * reference is used only for strings and the Application, and onLoginResult decides what the
 * screen shows.
 */
package com.bratetix.commonapp.module.login;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.util.HttpManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleCallback;

/**
 * Reads the users/oauth answer {api_code, api_msg, data:{user}} and posts it as a
 * LoginResultData.
 */
class OAuthCallback extends SimpleCallback {
    final LoginActivity activity;

    OAuthCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        LoginResultData result = new LoginResultData();
        result.msg = activity.getString(R.string.base_net_exception);
        // Posted to every LoginResultData subscriber, not only to the activity that made the
        // request.
        EventBus.getDefault().post(result);
    }

    @Override
    public void onSuccess(CallMessage callMessage, String json) {
        LoginResultData result = new LoginResultData();
        try {
            Gson gson = new Gson();
            JsonObject answer = gson.fromJson(json, JsonObject.class);
            if ("200".equals(answer.get("api_code").getAsString())) {
                // A 200 answer whose data is absent leaves user null and msg null, and the
                // activity then shows its generic server error.
                result.user = gson.fromJson(answer.get("data"), UserCache.class);
            } else {
                // api_msg is optional here. The null is passed on and replaced by the activity's
                // fallback text.
                result.msg = answer.has("api_msg") ? answer.get("api_msg").getAsString() : null;
            }
        } catch (Exception e) {
            // The raw body is logged together with the call before the generic JSON error is set.
            HttpManager.getInstance(activity.getApplication()).logWithMessage(callMessage, json);
            result.msg = activity.getString(R.string.base_json_error);
        }
        EventBus.getDefault().post(result);
    }
}
