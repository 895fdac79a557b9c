/*
 * Joins the contacts' numbers into one comma-separated string, posts it to the server, and turns
 * the answer into an EventBus post of a TuiJianListData. The same TuiJianListData object is reused
 * for every answer, and its list is replaced each time, so a subscriber should take the list when
 * the event arrives.
 */
package com.bratetix.commonapp.module.message.contacts;

import android.app.Application;

import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.module.message.contacts.fragment.tuijian.TuiJianListData;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.pojo.contacts.ContactsItem;
import com.bratetix.commonapp.util.HttpManager;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.RequestParam;
import lib.okhttp.simple.SimpleCallback;
import lib.util.contacts.entity.ContactUser;

/**
 * Asks the server which users stand behind the phone contacts (address_list_friends, param
 * "mobiles": the numbers, comma separated) and posts them as TuiJianListData; the list is null
 * when the request fails.
 */
public class ContactsListHelper {
    private final Application application;
    /**
     * One event object serves every answer, and each post overwrites its list.
     */
    private final TuiJianListData listData = new TuiJianListData();

    public ContactsListHelper(Application application) {
        this.application = application;
    }

    public void queryUsers(ArrayList<ContactUser> contacts) {
        StringBuilder mobiles = new StringBuilder();
        // A null contact list sends an empty mobiles string. A comma goes only before the second
        // and later numbers, e.g. numbers 111 and 222 give "111,222".
        if (contacts != null) {
            for (ContactUser c : contacts) {
                if (mobiles.length() > 0) {
                    mobiles.append(',');
                }
                mobiles.append(c.mobile);
            }
        }
        RequestParam param = new HttpManager.ActionParam();
        param.add("mobiles", mobiles.toString());
        HttpManager.getInstance(application).postAsync(ApiUrls.BASE_URL + "v4/users/address_list_friends?", param, new SimpleCallback() {
            @Override
            public void onFailure(CallMessage call, Throwable e) {
                post(null);
            }

            @Override
            public void onSuccess(CallMessage call, String result) {
                Response response = null;
                try {
                    // A body that Gson cannot read as Response is logged with the call, and
                    // response stays null.
                    response = new Gson().fromJson(result, Response.class);
                } catch (Exception e) {
                    HttpManager.getInstance(application).logWithMessage(call, result);
                }
                // Only api_code "200" counts as success. Any other code, a body that cannot be
                // parsed, or a failed request all post a null list, so subscribers cannot tell
                // these cases apart.
                post(response != null && "200".equals(response.getApi_code()) ? response.data : null);
            }
        });
    }

    private void post(ArrayList<ContactsItem> list) {
        listData.list = list;
        EventBus.getDefault().post(listData);
    }

    /**
     * Gson fills data from the JSON field of the same name; getApi_code comes from ResponseResult.
     */
    static class Response extends ResponseResult {
        ArrayList<ContactsItem> data;
    }
}
