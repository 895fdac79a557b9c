package com.bratetix.commonapp.module.personalfunc.balance;

import android.app.Application;

import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.util.HttpManager;

/**
 * Asks the server for the charge packages (requestList, chargelist) and for the pay config with
 * its packages (requestOther, usercharge). The callbacks fill and post listData and otherData. A
 * request is not sent again once MAX_FAIL failures came in a row.
 */
public class BalanceListHelper {
    static final int MAX_FAIL = 3;

    int failCount;
    final Application application;
    final BalanceListData listData = new BalanceListData();
    final BalanceListData otherData = new BalanceListData();

    public BalanceListHelper(Application application) {
        this.application = application;
    }

    public void requestList() {
        if (failCount >= MAX_FAIL) {
            return;
        }
        HttpManager.getInstance(application).postAsync(ApiUrls.BASE_URL + ApiUrls.V4 + ApiUrls.CHARGE_LIST, null, new BalanceListCallback(this));
    }

    public void requestOther() {
        if (failCount >= MAX_FAIL) {
            return;
        }
        HttpManager.getInstance(application).postAsync(ApiUrls.BASE_URL + ApiUrls.V4 + ApiUrls.USER_CHARGE, null, new BalanceOtherCallback(this));
    }

    /**
     * True for the data this helper posts, so a page tells its own answers from other helpers'.
     */
    public boolean isMine(BalanceListData data) {
        return data == listData || data == otherData;
    }
}
