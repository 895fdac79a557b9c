/*
 * Sends a screen's room and chat requests through HttpManager, each with an ActionParam, to paths
 * under BASE_URL. kouFei is the only blocking call and returns its outcome. The other calls are
 * async and report by EventBus (GiftSendHttpResult, StartShowResult), by filling a list passed in,
 * or not at all. Both paid calls pass a successful body to keepBalance, which stores the balance
 * and tells listeners. The show options are fields that the setters fill and only startShow reads,
 * so they must be set before it is called.
 */
package com.bratetix.commonapp.module.room;

import android.app.Activity;
import android.content.Intent;

import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.message.chat.GiftSendHttpResult;
import com.bratetix.commonapp.module.user.NotifyUserData;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.pojo.room.StartShowResult;
import com.bratetix.commonapp.util.ExecuteResponse;
import com.bratetix.commonapp.util.HttpManager;
import com.bratetix.commonapp.widget.activity.web.H5SingleActivity;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.RequestParam;
import lib.okhttp.simple.SimpleCallback;

/**
 * A screen's paid calls (the per-message chat charge, a gift sent in a chat), a room's admins, an
 * anchor's show (its start with the options set here, its end and the leave-ranking switch) and
 * the order room's order assignment.
 */
public class RoomHelper {
    /**
     * Appended to BASE_URL + V4; the trailing "?" is part of the path, as in the chat URLs below.
     */
    static final String ADMIN_LIST = "room/admin/list?";
    /**
     * Supplies the Application for HttpManager and the screen that shows kouFei's and sendGift's
     * errors.
     */
    private final BaseActivity activity;
    private String city;
    private String lat;
    private String lng;
    private String tag;
    private String title;
    private String pwd;
    private String gameId;
    private String roomType;
    private boolean enableLocation;
    private boolean payMode;
    private boolean screenMode;

    public RoomHelper(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Charges num of the koufeiid charge for a message to touserid (v4/chat/koufei), blocking;
     * true once paid, and the balance answered is kept. A refusal (e.g. too low a balance) is shown
     * to the user.
     */
    public boolean kouFei(String touserid, String koufeiid, String num) {
        RequestParam param = new HttpManager.ActionParam();
        param.add("touserid", touserid);
        param.add("koufeiid", koufeiid);
        param.add("num", num);
        // Waits for the answer on the calling thread, so the caller must be off Android's main
        // thread, where network access is forbidden.
        ExecuteResponse res = HttpManager.getInstance(activity.getApplication()).post(ApiUrls.BASE_URL + "v4/chat/koufei?", param, new SimpleCallback());
        // A missing result or response counts as a network failure and returns before any body is
        // read.
        if (res == null || res.getResponse() == null) {
            activity.showNetException();
            return false;
        }
        try {
            // The body is read once into a string because it is parsed twice: here for the code
            // and in keepBalance for the balance.
            String answer = res.getResponse().body().string();
            ResponseResult result = new Gson().fromJson(answer, ResponseResult.class);
            if (result != null && "200".equals(result.getApi_code())) {
                keepBalance(answer);
                return true;
            }
            // Reached on a non-200 code, or when the body parses to null; in that case the message
            // passed is null.
            activity.showApiError(result == null ? null : result.getApi_msg());
        } catch (Exception e) {
            activity.showJsonError();
        } finally {
            // Runs on every path after the null check, including the return inside the try, so the
            // response is always closed.
            res.getResponse().close();
        }
        return false;
    }

    /**
     * Pays giftCount of giftId for touserid (v4/chat/gift), keeps the balance answered and posts
     * GiftSendHttpResult.
     */
    public void sendGift(String touserid, String giftId, String giftCount) {
        RequestParam param = new HttpManager.ActionParam();
        param.add("touserid", touserid);
        param.add("giftid", giftId);
        param.add("giftcount", giftCount);
        // Unlike kouFei, this returns at once; the outcome comes back only as a GiftSendHttpResult
        // event.
        HttpManager.getInstance(activity.getApplication()).postAsync(ApiUrls.BASE_URL + "v4/chat/gift?", param, new SimpleCallback() {
            @Override
            public void onFailure(CallMessage call, Throwable e) {
                post(false);
            }

            @Override
            public void onSuccess(CallMessage call, String result) {
                // Stays null when the body can't be parsed; then nothing is shown and false is
                // posted.
                ResponseResult r = null;
                try {
                    r = new Gson().fromJson(result, ResponseResult.class);
                } catch (Exception e) {
                    // an unreadable answer is a failed send
                }
                // A refusal shows api_msg. Only a "200" keeps the balance, and the flag posted
                // below is true in that case alone.
                if (r != null && !"200".equals(r.getApi_code())) {
                    activity.showApiError(r.getApi_msg());
                } else if (r != null) {
                    keepBalance(result);
                }
                post(r != null && "200".equals(r.getApi_code()));
            }
        });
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
                    // A missing field or an unexpected shape throws into the catch, which logs the
                    // answer and leaves admins untouched.
                    JsonObject answer = new JsonParser().parse(result).getAsJsonObject();
                    if (!"200".equals(answer.get("api_code").getAsString())) {
                        return;
                    }
                    JsonArray list = answer.getAsJsonArray("data");
                    // Ids are collected first, so the lock on admins is held only for the merge
                    // and not during parsing.
                    ArrayList<String> ids = new ArrayList<>();
                    for (JsonElement e : list) {
                        ids.add(e.getAsJsonObject().get("userid").getAsString());
                    }
                    // The merge runs under the list's own lock. Ids already present are skipped,
                    // so a reload adds no duplicates and never removes entries.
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

    public void setCity(String city) {
        this.city = city;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public void setEnableLocation(boolean enableLocation) {
        this.enableLocation = enableLocation;
    }

    public void setPayMode(boolean payMode) {
        this.payMode = payMode;
    }

    public void setScreenMode(boolean screenMode) {
        this.screenMode = screenMode;
    }

    /**
     * Starts the signed-in anchor's show with the options set (startshow) and posts the answer as a
     * StartShowResult; a failed request posts one without a code.
     */
    public void startShow() {
        RequestParam param = new HttpManager.ActionParam();
        // Unset text options are sent as empty strings rather than left out.
        param.add("title", title == null ? "" : title);
        param.add("tagid", tag == null ? "" : tag);
        param.add("pwd", pwd == null ? "" : pwd);
        param.add("city", city == null ? "" : city);
        param.add("lat", lat == null ? "" : lat);
        param.add("lng", lng == null ? "" : lng);
        // Booleans are sent as "1" or "0"; with location off and pay mode on, enablelocation=0 and
        // paymode=1.
        param.add("enablelocation", enableLocation ? "1" : "0");
        param.add("gameid", gameId == null ? "" : gameId);
        param.add("paymode", payMode ? "1" : "0");
        param.add("screenmode", screenMode ? "1" : "0");
        param.add("room_type", roomType == null ? "" : roomType);
        HttpManager.getInstance(activity.getApplication()).postAsync(ApiUrls.BASE_URL + ApiUrls.V4 + ApiUrls.START_SHOW + "?", param, new SimpleCallback() {
            @Override
            public void onFailure(CallMessage call, Throwable e) {
                EventBus.getDefault().post(new StartShowResult());
            }

            @Override
            public void onSuccess(CallMessage call, String result) {
                StartShowResult r = null;
                try {
                    r = new Gson().fromJson(result, StartShowResult.class);
                } catch (Exception e) {
                    // An unreadable body is logged and then reported like a failed request, with
                    // an empty StartShowResult.
                    HttpManager.getInstance(activity.getApplication()).logWithMessage(call, result);
                }
                EventBus.getDefault().post(r == null ? new StartShowResult() : r);
            }
        });
    }

    /**
     * Ends the signed-in anchor's show (endshow).
     */
    public void endShow() {
        // No parameters are added and the answer is not read.
        HttpManager.getInstance(activity.getApplication()).postAsync(ApiUrls.BASE_URL + ApiUrls.V4 + ApiUrls.END_SHOW + "?", new HttpManager.ActionParam(), new SimpleCallback());
    }

    /**
     * Keeps the anchor off the rankings while away (leave/ranking, status "1") or puts them back
     * ("0").
     */
    public void setLeaveRanking(boolean leave) {
        RequestParam param = new HttpManager.ActionParam();
        param.add("status", leave ? "1" : "0");
        // Fire and forget: no result is reported back to the caller.
        HttpManager.getInstance(activity.getApplication()).postAsync(ApiUrls.BASE_URL + ApiUrls.V4 + ApiUrls.LEAVE_RANKING, param, new SimpleCallback());
    }

    /**
     * Opens the order page (order.html) that assigns an order of the room to the user.
     */
    public void assignOrder(Activity from, String userid, String roomNumber) {
        Intent intent = new Intent();
        // The order URL carries the cached user's token, the room number and the userid; the two
        // null arguments are left unset here.
        intent.putExtra("URL", ApiUrls.BASE_URL + ApiUrls.getOrderUrl(UserCache.getInstance().getCache().token, roomNumber, null, null, userid));
        intent.putExtra("ISFROMROOM", true);
        intent.putExtra("STEPINDEX", 0);
        H5SingleActivity.startFrom(from, intent);
    }

    /**
     * Keeps the balance a paid call answers with (data.balance) and tells the panels
     * (NotifyUserData); an answer without one changes nothing.
     */
    private static void keepBalance(String answer) {
        // data must be a JSON object holding balance; a missing data, an array or a primitive
        // returns without changing anything.
        JsonElement element = new JsonParser().parse(answer).getAsJsonObject().get("data");
        JsonObject data = element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
        if (data == null || !data.has("balance")) {
            return;
        }
        UserCache cache = UserCache.getInstance().getCache();
        // Stored as the string the server sent; a balance answered as 120 is kept as "120".
        cache.balance = data.get("balance").getAsString();
        UserCache.getInstance().saveCache(cache);
        // Posted after the save, so listeners that read the cache see the new balance.
        EventBus.getDefault().post(new NotifyUserData(cache));
    }

    private static void post(boolean success) {
        // Both sendGift outcomes end here once each, so listeners hear back on every send.
        GiftSendHttpResult result = new GiftSendHttpResult();
        result.success = success;
        EventBus.getDefault().post(result);
    }
}
