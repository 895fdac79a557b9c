/*
 * Handles the reply to the balance package list request for a BalanceListHelper. A reply with api
 * code "200" is parsed with Gson, the first package is preselected, and the result goes into the
 * helper's listData, which is then posted on the default EventBus. A transport failure, or any
 * exception while handling the reply, calls the helper's requestList again.
 */
package com.bratetix.commonapp.module.personalfunc.balance;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.balance.BalanceItem;
import com.bratetix.commonapp.pojo.balance.BalanceListResponse;
import com.bratetix.commonapp.util.HttpManager;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpListener;
import lib.util.ListUtil;

import org.greenrobot.eventbus.EventBus;

class BalanceListCallback extends HttpListener {

    final BalanceListHelper helper;

    BalanceListCallback(BalanceListHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onFailure(CallMessage call, Throwable throwable) {
        // Counted before re-requesting; only a success pass that throws nothing resets it.
        helper.failCount++;
        helper.requestList();
    }

    @Override
    public void onSuccess(CallMessage call, String response) {
        try {
            Gson gson = new Gson();
            BalanceListResponse result = gson.fromJson(response, BalanceListResponse.class);
            if (result.getApi_code().equals("200")) {
                ArrayList<BalanceItem> mBalances = result.data;
                if (!ListUtil.isEmptyOrNull(mBalances)) {
                    // Only the first package starts out selected; an empty or null list is left
                    // untouched.
                    mBalances.get(0).selected = true;
                }
                helper.listData.list = mBalances;
                helper.listData.androidwxtype = result.androidwxtype;
                helper.listData.androidalitype = result.androidalitype;
                EventBus.getDefault().post(helper.listData);
            }

            // Reset even when the api code is not "200", as long as nothing above threw.
            helper.failCount = 0;
        } catch (Exception e) {
            // A null parse result or a missing api code ends up here; this path re-requests
            // without raising failCount.
            helper.requestList();
            HttpManager.getInstance(helper.application).logWithMessage(call, response);
        }
    }
}
