package com.bratetix.commonapp.module.message;

import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.pojo.user.friend.FanFavItem;
import com.bratetix.commonapp.util.HttpManager;
import com.google.gson.Gson;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleCallback;

/**
 * Keeps the friend list (friends?) in the friend table, then lists the conversations again, split
 * by it. A failed answer leaves the table as it was.
 */
class FriendListCallback extends SimpleCallback {
    final MessageDataManager manager;

    FriendListCallback(MessageDataManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(CallMessage callMessage, String result) {
        Response response;
        try {
            response = new Gson().fromJson(result, Response.class);
        } catch (Exception e) {
            HttpManager.getInstance(manager.application).logWithMessage(callMessage, result);
            return;
        }
        if (response == null || !"200".equals(response.getApi_code())) {
            return;
        }
        manager.syncFriends(response.data);
        manager.loadAllConversations();
    }

    static class Response extends ResponseResult {
        ArrayList<FanFavItem> data;
    }
}
