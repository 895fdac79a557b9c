/*
 * Turns the upload_avatar answer into calls back on UserInfoActivity. A network failure, a code
 * other than "200", or an answer that cannot be read each close the progress and show an error. On
 * success the new update_avatar_time goes to onAvatarChanged through the activity's runAbsHandler.
 */
package com.bratetix.commonapp.module.user.activity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleCallback;

/**
 * Reads the upload_avatar answer {api_code, api_msg, data:{update_avatar_time}}.
 */
class AvatarUploadCallback extends SimpleCallback {
    final UserInfoActivity activity;

    AvatarUploadCallback(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        activity.dismissProgressAll();
        activity.showNetException();
    }

    @Override
    public void onSuccess(CallMessage callMessage, String json) {
        // A null answer, or a missing api_code, api_msg, data or update_avatar_time, throws inside
        // this try and ends in showJsonError, so each of those counts as unreadable.
        try {
            JsonObject answer = new Gson().fromJson(json, JsonObject.class);
            if (!"200".equals(answer.get("api_code").getAsString())) {
                activity.dismissProgressAll();
                activity.showApiError(answer.get("api_msg").getAsString());
                return;
            }
            final String time = answer.getAsJsonObject("data").get("update_avatar_time").getAsString();
            activity.runAbsHandler(new Runnable() {
                @Override
                public void run() {
                    activity.onAvatarChanged(time);
                }
            });
        } catch (Exception e) {
            activity.dismissProgressAll();
            activity.showJsonError();
        }
    }
}
