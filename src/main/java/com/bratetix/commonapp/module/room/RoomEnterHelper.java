package com.bratetix.commonapp.module.room;

import android.content.Intent;

import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.module.room.viewer.audio.AudioPullActivity;
import com.bratetix.commonapp.module.room.viewer.game.GameRoomActivity;
import com.bratetix.commonapp.module.room.viewer.video.VideoRoomActivity;
import com.bratetix.commonapp.pojo.room.RoomInfo;
import com.bratetix.commonapp.route.ActivityRegistry;
import com.bratetix.commonapp.util.HttpManager;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.RequestParam;
import lib.okhttp.simple.SimpleCallback;
import lib.util.StringUtil;

/**
 * Enters a room: loads its info (get_room_info) and opens the room screen with the extras the
 * room reads (ROOMINFO, ROOMNUMBER and the caller's own, such as VIEWERSOURCE). A room that isn't
 * live opens the anchor's profile when the caller gave one (userIntent), else shows why.
 */
public class RoomEnterHelper {
    private final BaseActivity activity;

    public RoomEnterHelper(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * @param from       the screen entering the room
     * @param roomnumber the room
     * @param userIntent the profile to open when the room isn't live (extra USERID), or null
     * @param roomIntent the room screen's extras
     */
    public void enterRoom(BaseActivity from, String roomnumber, Intent userIntent, Intent roomIntent) {
        enter(from, "roomnumber", roomnumber, userIntent, roomIntent, null);
    }

    /**
     * Enters the room found by key ("roomnumber", or "userid" for the anchor's room); done (may
     * be null) runs on the main thread once the room opened or failed to.
     */
    void enter(final BaseActivity from, String key, String value, final Intent userIntent, final Intent roomIntent, final Runnable done) {
        RequestParam param = new HttpManager.ActionParam();
        param.add(key, value);
        HttpManager.getInstance(activity.getApplication()).postAsync(ApiUrls.BASE_URL + ApiUrls.V4 + ApiUrls.GET_ROOM_INFO, param, new SimpleCallback() {
            @Override
            public void onFailure(CallMessage call, Throwable e) {
                from.showNetException();
                finish(from, done);
            }

            @Override
            public void onSuccess(CallMessage call, String result) {
                try {
                    Gson gson = new Gson();
                    JsonObject answer = gson.fromJson(result, JsonObject.class);
                    if ("200".equals(answer.get("api_code").getAsString())) {
                        RoomInfo info = gson.fromJson(answer.get("data"), RoomInfo.class);
                        open(from, info, roomIntent == null ? new Intent() : roomIntent);
                    } else if (userIntent != null) {
                        openProfile(from, userIntent);
                    } else {
                        from.showApiError(answer.get("api_msg").getAsString());
                    }
                } catch (Exception e) {
                    HttpManager.getInstance(activity.getApplication()).logWithMessage(call, result);
                    from.showJsonError();
                }
                finish(from, done);
            }
        });
    }

    private static void finish(BaseActivity from, Runnable done) {
        if (done != null) {
            from.runOnUiThread(done);
        }
    }

    private static void open(final BaseActivity from, RoomInfo info, final Intent roomIntent) {
        roomIntent.putExtra("ROOMINFO", info);
        roomIntent.putExtra("ROOMNUMBER", info.roomnumber);
        final String key = ownerOf(info.roomtype);
        // a 1v1 secret room from a chat (MODE2 6) is a voice room
        final Class<?> screen = roomIntent.getIntExtra("MODE2", 0) == 6 ? AudioPullActivity.class : screenOf(info.roomtype);
        from.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (screen != null) {
                    from.startActivity(roomIntent.setClass(from, screen));
                } else {
                    ActivityRegistry.getActivity(key).startActivity(from, roomIntent);
                }
            }
        });
    }

    private static void openProfile(final BaseActivity from, final Intent userIntent) {
        from.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ActivityRegistry.getActivity("USERINFOACTIVITY").startActivity(from, userIntent);
            }
        });
    }

    /**
     * The screen of a room type that has no route: the voice room ("voice"), the game show
     * ("game") and a dynamic's video room ("dynamic"); null for the others.
     */
    static Class<?> screenOf(String roomtype) {
        if ("voice".equals(roomtype)) {
            return AudioPullActivity.class;
        }
        if ("game".equals(roomtype)) {
            return GameRoomActivity.class;
        }
        if ("dynamic".equals(roomtype)) {
            return VideoRoomActivity.class;
        }
        return null;
    }

    /**
     * The route of the screen that shows a room of this type to a viewer: the video live room.
     */
    static String ownerOf(String roomtype) {
        if (StringUtil.isEmptyOrNull(roomtype) || "video".equals(roomtype)) {
            return ActivityRegistry.FULLSCREEN_PULL_ACTIVITY;
        }
        return ActivityRegistry.FULLSCREEN_PULL_ACTIVITY;
    }
}
