/*
 * Requests the start-show tag list and posts one StartShowTagStatus on EventBus, whether the
 * request fails, the server refuses or the reply cannot be read. A 200 answer fills tags and hands
 * them to ShowCateCache. A failed request or a refused reply posts tags null and leaves the cache
 * untouched.
 */
package com.bratetix.commonapp.module.taglist;

import android.app.Application;

import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.cache.show.ShowCateCache;
import com.bratetix.commonapp.pojo.tag.TagItem;
import com.bratetix.commonapp.util.HttpManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleCallback;

/**
 * Loads the start-show tags (live/tag/list), keeps them in ShowCateCache and posts them as a
 * StartShowTagStatus.
 */
public class StartShowTagHelper {
    private final Application application;

    public StartShowTagHelper(Application application) {
        this.application = application;
    }

    public void requestTagList() {
        HttpManager.getInstance(application).postAsync(ApiUrls.BASE_URL + ApiUrls.V4 + ApiUrls.API_LIVE_TAG_LIST, null, new SimpleCallback() {
            @Override
            public void onFailure(CallMessage call, Throwable e) {
                // A failed request still posts, so waiting screens get tags null instead of no
                // answer.
                EventBus.getDefault().post(new StartShowTagStatus());
            }

            @Override
            public void onSuccess(CallMessage call, String result) {
                StartShowTagStatus status = new StartShowTagStatus();
                try {
                    Gson gson = new Gson();
                    JsonObject answer = gson.fromJson(result, JsonObject.class);
                    if ("200".equals(answer.get("api_code").getAsString())) {
                        // The data array is read as a list of TagItem and cached before the post
                        // below.
                        status.tags = gson.fromJson(answer.get("data"), new TypeToken<ArrayList<TagItem>>() {
                        }.getType());
                        ShowCateCache.setCateCache(application, status.tags);
                    }
                } catch (Exception e) {
                    // The raw reply is logged. The status still goes out below, with tags null if
                    // parsing failed before they were read.
                    HttpManager.getInstance(application).logWithMessage(call, result);
                }
                // Placed after the try, so a reply that arrives posts whatever happened while
                // reading it.
                EventBus.getDefault().post(status);
            }
        });
    }
}
