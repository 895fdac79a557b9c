/*
 * Handles the reply to the helper's second list request. A reply with api code "200" is copied
 * into otherData and posted on the default EventBus, with no item preselected. A failure or
 * exception calls requestOther again.
 */
package com.bratetix.commonapp.module.personalfunc.balance;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.balance.BalanceItem;
import com.bratetix.commonapp.pojo.balance.BalanceListResponse;
import com.bratetix.commonapp.util.HttpManager;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpListener;

import org.greenrobot.eventbus.EventBus;

class BalanceOtherCallback extends HttpListener {

    final BalanceListHelper helper;

    BalanceOtherCallback(BalanceListHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onFailure(CallMessage call, Throwable throwable) {
        // Counted before re-requesting; only an exception-free success resets it.
        helper.failCount++;
        helper.requestOther();
    }

    @Override
    public void onSuccess(CallMessage call, String response) {
        try {
            Gson gson = new Gson();
            BalanceListResponse result = gson.fromJson(response, BalanceListResponse.class);
            if (result.getApi_code().equals("200")) {
                ArrayList<BalanceItem> mBalances = result.data;
                // Unlike the main list callback, no package is marked selected here.
                helper.otherData.list = mBalances;
                helper.otherData.androidwxtype = result.androidwxtype;
                helper.otherData.androidalitype = result.androidalitype;
                EventBus.getDefault().post(helper.otherData);
            }
            helper.failCount = 0;
        } catch (Exception e) {
            // Re-requests without incrementing failCount, then logs the call together with the raw
            // response.
            helper.requestOther();
            HttpManager.getInstance(helper.application).logWithMessage(call, response);
        }
    }
}
