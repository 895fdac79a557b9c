/*
 * Each load builds an ActionParam with the room number, and request hands the callback the
 * Application and posts to BASE_URL plus V4 plus the path. ListCallback reads the answer and calls
 * its post, which wraps the list in the matching event with the roomnumber captured from the call,
 * so subscribers can tell rooms apart. Every request ends in exactly one post, either from
 * onFailure or from onSuccess.
 */
package com.bratetix.commonapp.module.userlist.roomuser;

import android.app.Application;

import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.pojo.user.roomuser.RoomUser;
import com.bratetix.commonapp.util.HttpManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.RequestParam;
import lib.okhttp.simple.SimpleCallback;

/**
 * Loads a room's user lists and posts each answer, tagged with the room: the online users a page
 * at a time (RoomOnlineListData), the guards (GuardListData) and the nobles (GuiZuListData). A
 * failed request posts a null list.
 */
public class RoomUserLoader {
    /**
     * Paths are relative to BASE_URL plus V4; the guard list path comes from ApiUrls.
     */
    static final String ONLINE_LIST = "room/online/list?";
    static final String GUIZU_LIST = "room/guizu/list?";
    private final Application application;

    public RoomUserLoader(Application application) {
        this.application = application;
    }

    /** The page (from 1) to ask for next when list holds what came so far. */
    public static int getNextPage(ArrayList<RoomUser> list, int size) {
        // A null list or a size of zero or less asks for page 1, which also avoids dividing by
        // zero.
        if (list == null || size <= 0) {
            return 1;
        }
        // Integer division: 40 items with size 20 gives 2 + 1 = 3; 45 items also gives 3, so a
        // short last page is asked for again.
        return list.size() / size + 1;
    }

    public void loadOnlineUsers(int page, int size, final String roomnumber) {
        RequestParam param = new HttpManager.ActionParam();
        param.add("roomnumber", roomnumber);
        param.add("page", String.valueOf(page));
        param.add("size", String.valueOf(size));
        request(ONLINE_LIST, param, new ListCallback() {
            @Override
            void post(ArrayList<RoomUser> list, JsonObject answer) {
                RoomOnlineListData data = new RoomOnlineListData();
                data.roomnumber = roomnumber;
                data.list = list;
                EventBus.getDefault().post(data);
            }
        });
    }

    public void loadShouHuList(final String roomnumber) {
        RequestParam param = new HttpManager.ActionParam();
        param.add("roomnumber", roomnumber);
        request(ApiUrls.GUARD_LIST, param, new ListCallback() {
            @Override
            void post(ArrayList<RoomUser> list, JsonObject answer) {
                GuardListData data = new GuardListData();
                data.roomnumber = roomnumber;
                data.list = list;
                // True only when the answer holds "isguard" as "1"; a failed request, with a null
                // answer, gives false.
                data.isGuard = answer != null && answer.has("isguard") && "1".equals(answer.get("isguard").getAsString());
                EventBus.getDefault().post(data);
            }
        });
    }

    public void loadGuiZuList(final String roomnumber) {
        RequestParam param = new HttpManager.ActionParam();
        param.add("roomnumber", roomnumber);
        request(GUIZU_LIST, param, new ListCallback() {
            @Override
            void post(ArrayList<RoomUser> list, JsonObject answer) {
                GuiZuListData data = new GuiZuListData();
                data.roomnumber = roomnumber;
                data.list = list;
                EventBus.getDefault().post(data);
            }
        });
    }

    private void request(String path, RequestParam param, ListCallback callback) {
        // Set before sending, so that onSuccess has the Application for logging a bad answer.
        callback.application = application;
        HttpManager.getInstance(application).postAsync(ApiUrls.BASE_URL + ApiUrls.V4 + path, param, callback);
    }

    /**
     * Reads {api_code, data:[RoomUser]} and hands the list on; null on any failure.
     */
    abstract static class ListCallback extends SimpleCallback {
        Application application;

        abstract void post(ArrayList<RoomUser> list, JsonObject answer);

        @Override
        public void onFailure(CallMessage call, Throwable e) {
            // Failure posts a null list and a null answer.
            post(null, null);
        }

        @Override
        public void onSuccess(CallMessage call, String result) {
            // The list stays null unless the code is "200", so an answer with another code posts a
            // null list alongside a non-null answer.
            ArrayList<RoomUser> list = null;
            JsonObject answer = null;
            try {
                Gson gson = new Gson();
                answer = gson.fromJson(result, JsonObject.class);
                if ("200".equals(answer.get("api_code").getAsString())) {
                    list = gson.fromJson(answer.get("data"), new TypeToken<ArrayList<RoomUser>>() {
                    }.getType());
                    // A "200" answer with missing or null data becomes an empty list, so
                    // subscribers can tell an empty room from a failure.
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                }
            } catch (Exception e) {
                // After a parse error the list stays null, and answer keeps whatever was read
                // before the error.
                HttpManager.getInstance(application).logWithMessage(call, result);
            }
            // Outside the try, so a failed parse still posts its event.
            post(list, answer);
        }
    }
}
