/*
 * Sends the user's comment on a dynamic to the server and reports the outcome. An api_code of
 * "200" posts a DynamicCommentData with the dynamic's id on the default EventBus. Any other code
 * toasts the server's api_msg. A network failure or an answer that can't be read toasts a fixed
 * string resource.
 */
package com.bratetix.commonapp.module.dynamic;

import android.app.Activity;
import android.app.Application;
import android.widget.Toast;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.util.HttpManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.RequestParam;
import lib.okhttp.simple.SimpleCallback;

/**
 * The calls on dynamics: a comment (comment/add/post/ID). Once added, DynamicCommentData is
 * posted; a refusal or a failure is shown.
 */
public class DynamicListHelper {
    private final Application application;

    public DynamicListHelper(Application application) {
        this.application = application;
    }

    public void sendComment(final Activity activity, final String dynamicId, String content) {
        RequestParam param = new HttpManager.ActionParam();
        param.add("content", content);
        // The dynamic's id is appended to the path itself, and the text goes as the "content"
        // parameter.
        HttpManager.getInstance(application).postAsync(ApiUrls.BASE_URL + ApiUrls.V4 + ApiUrls.COMMENT_ADD_POST + dynamicId, param, new SimpleCallback() {
            @Override
            public void onFailure(CallMessage call, Throwable e) {
                // Every toast goes through runOnUiThread, so it works on whichever thread the
                // callback arrives.
                toast(activity, activity.getString(R.string.base_net_exception));
            }

            @Override
            public void onSuccess(CallMessage call, String result) {
                try {
                    JsonObject answer = new Gson().fromJson(result, JsonObject.class);
                    // The code is compared as a string: a JSON 200, number or string, gives "200"
                    // through getAsString. A missing api_code makes get return null, and the
                    // resulting exception lands in the catch below.
                    if ("200".equals(answer.get("api_code").getAsString())) {
                        EventBus.getDefault().post(new DynamicCommentData(dynamicId));
                    } else {
                        toast(activity, answer.get("api_msg").getAsString());
                    }
                } catch (Exception e) {
                    // The call and the raw text are logged before the user sees the generic
                    // parse-error message.
                    HttpManager.getInstance(application).logWithMessage(call, result);
                    toast(activity, activity.getString(R.string.base_json_error));
                }
            }
        });
    }

    private static void toast(final Activity activity, final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The application context is used, so the toast does not hold on to the activity's
                // own context.
                Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
