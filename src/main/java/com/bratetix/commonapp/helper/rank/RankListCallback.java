/*
 * Turns one rank request's reply into a single EventBus event. The caller creates it with a kind,
 * and the reply arrives in onSuccess or onFailure. Every outcome goes through post, which picks
 * the event class from kind. A null list in the event marks a failure, and msg carries the reason.
 * A successful reply always gives a non-null list, which may be empty.
 */
package com.bratetix.commonapp.helper.rank;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.module.rank.data.RoomRankData;
import com.bratetix.commonapp.module.rank.data.UserContributionData;
import com.bratetix.commonapp.pojo.rank.list.RankItem;
import com.bratetix.commonapp.util.HttpManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleCallback;

/**
 * Reads a rank answer {api_code, api_msg, data:[RankItem]} and posts it: as RoomRankData of the
 * kind, or as UserContributionData when the kind is null.
 */
class RankListCallback extends SimpleCallback {
    /**
     * Null selects the user-contribution event; any other value is copied into RoomRankData so
     * subscribers can tell room ranks apart.
     */
    private final String kind;

    RankListCallback(String kind) {
        this.kind = kind;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        post(null, App.getApp().getString(R.string.base_net_exception));
    }

    @Override
    public void onSuccess(CallMessage callMessage, String json) {
        try {
            Gson gson = new Gson();
            JsonObject answer = gson.fromJson(json, JsonObject.class);
            // A missing api_code or api_msg throws here and lands in the catch, which posts the
            // JSON error text instead.
            if (!"200".equals(answer.get("api_code").getAsString())) {
                post(null, answer.get("api_msg").getAsString());
                return;
            }
            ArrayList<RankItem> list = gson.fromJson(answer.get("data"), new TypeToken<ArrayList<RankItem>>() {
            }.getType());
            // Gson returns null when data is absent, so the empty list keeps null reserved for
            // failures.
            post(list == null ? new ArrayList<RankItem>() : list, null);
        } catch (Exception e) {
            HttpManager.getInstance(App.getApp()).logWithMessage(callMessage, json);
            post(null, App.getApp().getString(R.string.base_json_error));
        }
    }

    private void post(ArrayList<RankItem> list, String msg) {
        if (kind == null) {
            UserContributionData data = new UserContributionData();
            data.list = list;
            data.msg = msg;
            EventBus.getDefault().post(data);
        } else {
            RoomRankData data = new RoomRankData();
            data.kind = kind;
            data.list = list;
            data.msg = msg;
            EventBus.getDefault().post(data);
        }
    }
}
