/*
 * Sends two asynchronous POST requests through the HttpManager singleton: one loads the list of
 * users waiting for a PK, and one starts a 60-second PK wait. The controller holds the state its
 * callbacks read back: listData for the list result and activity for showing the wait result.
 */
package com.bratetix.commonapp.module.room.dialog.pk.all;

import android.app.Application;

import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.util.HttpManager;
import com.bratetix.commonbase.activity.base.BaseActivity;

import lib.okhttp.simple.RequestParam;

public class PkAllController {
    Application application;
    BaseActivity activity;
    /**
     * One instance is reused across loads, so subscribers receive the same object each time with
     * only its list replaced.
     */
    PkAllListData listData;

    public PkAllController(Application application) {
        this.application = application;
    }

    /**
     * 准备pk的列表
     */
    public void loadWaitList() {
        // Created before the request, so PkUserListCallback has an object to fill when the
        // response arrives.
        if (listData == null) {
            listData = new PkAllListData();
        }
        RequestParam param = new HttpManager.ActionParam();
        HttpManager.getInstance(application).postAsync(ApiUrls.BASE_URL + "v4/wait/list?", param, new PkUserListCallback(this));
    }

    /**
     * 开始pk等待
     */
    public void startWaitPk(BaseActivity activity) {
        // Stored before the request because PkWaitCallback reads controller.activity when it
        // reports the result. A later call replaces it.
        this.activity = activity;
        RequestParam param = new HttpManager.ActionParam();
        param.add("wait_time", "60");
        HttpManager.getInstance(application).postAsync(ApiUrls.BASE_URL + "v4/wait/pk?", param, new PkWaitCallback(this));
    }
}
