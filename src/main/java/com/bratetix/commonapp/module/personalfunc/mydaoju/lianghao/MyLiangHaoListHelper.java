/*
 * Talks to the server for the numbers page: query fetches the owned numbers and broadcasts them on
 * the default EventBus, and active puts one in use and then queries again. Results reach screens
 * only as MyLiangHaoListData events, so every registered subscriber receives each answer.
 */
package com.bratetix.commonapp.module.personalfunc.mydaoju.lianghao;

import android.app.Application;

import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.module.personalfunc.mydaoju.DaojuActiveCallback;
import com.bratetix.commonapp.pojo.ListResponse;
import com.bratetix.commonapp.pojo.shop.lianghao.MyLiangHaoItem;
import com.bratetix.commonapp.util.HttpManager;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpListener;

import org.greenrobot.eventbus.EventBus;

/**
 * The numbers the user owns (users/haoma), posted as MyLiangHaoListData; active puts one in use.
 */
public class MyLiangHaoListHelper {

    private final Application application;

    public MyLiangHaoListHelper(Application application) {
        this.application = application;
    }

    public void query() {
        // No parameters are sent; the path is the base URL, the version and the user numbers path
        // joined together.
        HttpManager.getInstance(application).postAsync(ApiUrls.BASE_URL + ApiUrls.V4 + ApiUrls.USER_HAOMA, null, new HttpListener() {
            @Override
            public void onSuccess(CallMessage call, String response) {
                try {
                    // The TypeToken keeps the element type, so result.data holds MyLiangHaoItem
                    // objects rather than generic maps.
                    ListResponse<MyLiangHaoItem> result = new Gson().fromJson(response, new TypeToken<ListResponse<MyLiangHaoItem>>() {
                    }.getType());
                    if ("200".equals(result.getApi_code())) {
                        MyLiangHaoListData data = new MyLiangHaoListData();
                        data.list = result.data;
                        EventBus.getDefault().post(data);
                    }
                } catch (Exception e) {
                    // Any parse failure, including an unexpected body, is only logged with the raw
                    // response, and no event is posted.
                    HttpManager.getInstance(application).logWithMessage(call, response);
                }
            }

            @Override
            public void onFailure(CallMessage call, Throwable throwable) {
            }
        });
    }

    /**
     * Puts the number in use; the server's message is shown and the list asked for again.
     */
    public void active(BaseActivity activity, String id) {
        // The id is appended directly to the active path, and no request body is sent.
        HttpManager.getInstance(application).postAsync(ApiUrls.BASE_URL + ApiUrls.V4 + ApiUrls.USER_HAOMA_ACTIVE + id, null, new DaojuActiveCallback(activity, new Runnable() {
            @Override
            public void run() {
                query();
            }
        }));
    }
}
