package com.bratetix.commonapp.module.room;

import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.module.room.common.RoomActivity;
import com.bratetix.commonapp.util.HttpManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.RequestParam;
import lib.okhttp.simple.SimpleCallback;

/**
 * A room screen's HTTP calls.
 */
public class RoomHelper {
    static final String ADMIN_LIST = "room/admin/list?";
    private final RoomActivity activity;

    public RoomHelper(RoomActivity activity) {
        this.activity = activity;
    }

    /**
     * Fills admins with the room's admins' userids (room/admin/list: {data:[{userid, ...}]}) when
     * the answer comes; a failure leaves it as it is.
     */
    public void loadAdmins(final ArrayList<String> admins, String roomNumber) {
        RequestParam param = new HttpManager.ActionParam();
        param.add("roomnumber", roomNumber);
        HttpManager.getInstance(activity.getApplication()).postAsync(ApiUrls.BASE_URL + ApiUrls.V4 + ADMIN_LIST, param, new SimpleCallback() {
            @Override
            public void onSuccess(CallMessage call, String result) {
                try {
                    JsonObject answer = new JsonParser().parse(result).getAsJsonObject();
                    if (!"200".equals(answer.get("api_code").getAsString())) {
                        return;
                    }
                    JsonArray list = answer.getAsJsonArray("data");
                    ArrayList<String> ids = new ArrayList<>();
                    for (JsonElement e : list) {
                        ids.add(e.getAsJsonObject().get("userid").getAsString());
                    }
                    synchronized (admins) {
                        for (String id : ids) {
                            if (!admins.contains(id)) {
                                admins.add(id);
                            }
                        }
                    }
                } catch (Exception e) {
                    HttpManager.getInstance(activity.getApplication()).logWithMessage(call, result);
                }
            }
        });
    }
}
