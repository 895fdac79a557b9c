/*
 * Talks to the server for the mounts page: query fetches the owned mounts and posts them as
 * MyZuoJiaListData on the default EventBus, and active puts one in use and then queries again.
 * Screens get the results only through that event.
 */
package com.bratetix.commonapp.module.personalfunc.mydaoju.zuojia;

import android.app.Application;

import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.module.personalfunc.mydaoju.DaojuActiveCallback;
import com.bratetix.commonapp.pojo.ListResponse;
import com.bratetix.commonapp.pojo.zuojia.MyHorseItem;
import com.bratetix.commonapp.util.HttpManager;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpListener;

import org.greenrobot.eventbus.EventBus;

/**
 * The mounts the user owns (users/horse), posted as MyZuoJiaListData; active puts one in use.
 */
public class MyZuoJiaListHelper {

    private final Application application;

    public MyZuoJiaListHelper(Application application) {
        this.application = application;
    }

    public void query() {
        HttpManager.getInstance(application).postAsync(ApiUrls.BASE_URL + ApiUrls.V4 + ApiUrls.USER_HORSE, null, new HttpListener() {
            @Override
            public void onSuccess(CallMessage call, String response) {
                try {
                    // The TypeToken keeps the generic element type, so result.data holds
                    // MyHorseItem objects.
                    ListResponse<MyHorseItem> result = new Gson().fromJson(response, new TypeToken<ListResponse<MyHorseItem>>() {
                    }.getType());
                    // The API code is compared as text; any code other than "200" ends quietly
                    // with no event.
                    if ("200".equals(result.getApi_code())) {
                        MyZuoJiaListData data = new MyZuoJiaListData();
                        data.list = result.data;
                        EventBus.getDefault().post(data);
                    }
                } catch (Exception e) {
                    // A parse failure only logs the call and the raw response.
                    HttpManager.getInstance(application).logWithMessage(call, response);
                }
            }

            @Override
            public void onFailure(CallMessage call, Throwable throwable) {
            }
        });
    }

    /**
     * Puts the mount in use; the server's message is shown and the list asked for again.
     */
    public void active(BaseActivity activity, String id) {
        // The mount id is appended directly to the active path with no request body. The callback
        // shows the server's message and calls query only on success.
        HttpManager.getInstance(application).postAsync(ApiUrls.BASE_URL + ApiUrls.V4 + ApiUrls.USER_HORSE_ACTIVE + id, null, new DaojuActiveCallback(activity, new Runnable() {
            @Override
            public void run() {
                query();
            }
        }));
    }
}
