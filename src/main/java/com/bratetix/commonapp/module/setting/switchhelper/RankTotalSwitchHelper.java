package com.bratetix.commonapp.module.setting.switchhelper;

import android.app.Application;

import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.util.HttpManager;
import com.bratetix.commonbase.activity.base.BaseActivity;

import lib.okhttp.simple.RequestParam;

/**
 * Switches whether others see the signed-in user's all-time rank (totalrank/show, param on 1/0).
 * The state the server ends with is posted as RankTotalToggleData.
 */
public class RankTotalSwitchHelper {
    private final Application application;

    public RankTotalSwitchHelper(Application application) {
        this.application = application;
    }

    public void toggleRankTotal(BaseActivity activity, boolean isOn) {
        RequestParam params = new RequestParam();
        params.add("on", isOn ? "1" : "0");
        HttpManager.getInstance(application).postAsync(ApiUrls.BASE_URL + ApiUrls.V4 + ApiUrls.TOTAL_RANK_SHOW, params,
                new RankTotalToggleCallback(activity, isOn));
    }
}
