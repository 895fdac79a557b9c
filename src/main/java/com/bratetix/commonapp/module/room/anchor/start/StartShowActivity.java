/*
 * Lets an anchor set up a video show and then hands everything to the fullscreen push screen.
 * Tapping start runs startShow, which builds a RoomInfo from the cached user and the typed title
 * and password. loadCover then asks the server for the room's info to copy its upload_cover, and
 * on success or failure calls openRoom. openRoom runs startRoom on the UI thread, which launches
 * the push screen and finishes. The tag id comes from the tag dialog's listener and the place from
 * an EventBus location event; both stay null until chosen and are sent as they are.
 */
package com.bratetix.commonapp.module.room.anchor.start;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.application.activity.BaseRouterActivity;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.room.startshowtag.TagSelectDialog;
import com.bratetix.commonapp.module.room.startshowtag.TagSelectListener;
import com.bratetix.commonapp.pojo.room.RoomInfo;
import com.bratetix.commonapp.route.ActivityRegistry;
import com.bratetix.commonapp.util.HttpManager;
import com.bratetix.smack.event.AMapLocationEvent;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.RequestParam;
import lib.okhttp.simple.SimpleCallback;

/**
 * Starts a video show (START_SHOW): the title, a tag from the start-show tags, a password for a
 * private room, pay mode and the place shown with the show; then the anchor's room
 * (FULLSCREEN_PUSH) with the extras AnchorActivity reads and the anchor's own room (ROOMINFO,
 * ROOMNUMBER, with the cover of the room's info). It also offers the voice show (START_VOICE_SHOW).
 */
public class StartShowActivity extends BaseRouterActivity {
    private EditText et_title;
    private TextView tv_tag;
    private EditText et_pwd;
    private CheckBox cb_paymode;
    private CheckBox cb_location;
    private TextView tv_location;
    private TagSelectDialog tagSelectDialog;
    /**
     * Set only by the tag dialog's listener; null until a tag is picked, and then sent as null in
     * TAGID.
     */
    private String mTagId;
    /**
     * mCity, mLat and mLng are filled only by onReceiveLocation. cb_location's state is sent
     * separately as ENABLELOCATION and never clears them.
     */
    private String mCity;
    private String mLat;
    private String mLng;

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_start_show);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        et_title = findViewById(R.id.et_startshow_title);
        tv_tag = findViewById(R.id.tv_startshow_tag);
        et_pwd = findViewById(R.id.et_startshow_pwd);
        cb_paymode = findViewById(R.id.cb_startshow_paymode);
        cb_location = findViewById(R.id.cb_startshow_location);
        tv_location = findViewById(R.id.tv_startshow_location);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        // Registration is what lets onReceiveLocation receive events; onDestroy undoes it.
        EventBus.getDefault().register(this);
        tagSelectDialog = new TagSelectDialog(this);
        tagSelectDialog.setSelectListener(new TagSelectListener() {
            @Override
            public void onTagSelected(String name, String id) {
                // The id is kept for the TAGID extra, while the label only shows the name.
                mTagId = id;
                tv_tag.setText(name);
            }
        });
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        findViewById(R.id.iv_startshow_back).setOnClickListener(this);
        findViewById(R.id.tv_startshow_start).setOnClickListener(this);
        findViewById(R.id.tv_startshow_voice).setOnClickListener(this);
        tv_tag.setOnClickListener(this);
        tv_location.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_startshow_back) {
            finish();
        } else if (id == R.id.tv_startshow_tag) {
            tagSelectDialog.show();
        } else if (id == R.id.tv_startshow_location) {
            // No result is awaited from the picker; the location fields change only when an
            // AMapLocationEvent reaches onReceiveLocation.
            Intent intent = new Intent();
            intent.putExtra("MODE", 1);
            ActivityRegistry.getActivity("AMAPGETLOCATIONACTIVITY").startActivity(this, intent);
        } else if (id == R.id.tv_startshow_start) {
            startShow();
        } else if (id == R.id.tv_startshow_voice) {
            // The voice show replaces this screen, so this one finishes instead of staying on the
            // back stack.
            ActivityRegistry.getActivity(ActivityRegistry.START_VOICE_SHOW_ACTIVITY).startActivity(this, null);
            finish();
        }
    }

    /** The place the picker chose is shown with the show. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveLocation(AMapLocationEvent event) {
        // Coordinates are stored as strings because startRoom passes them as string extras. MAIN
        // thread mode lets tv_location be updated directly.
        mCity = event.adress;
        mLat = String.valueOf(event.latLng.latitude);
        mLng = String.valueOf(event.latLng.longitude);
        tv_location.setText(mCity);
    }

    private void startShow() {
        UserCache user = UserCache.getInstance().getCache();
        RoomInfo room = new RoomInfo();
        // The room number is the anchor's own usernumber, so the anchor's room number always
        // equals their user number.
        room.roomnumber = user.usernumber;
        room.userid = user.userid;
        room.usernumber = user.usernumber;
        room.nickname = user.nickname;
        room.update_avatar_time = user.update_avatar_time;
        // Fields are read as typed; a blank field gives an empty string, not null.
        room.showtitle = et_title.getText().toString();
        room.pwd = et_pwd.getText().toString();
        // The rest is asynchronous: startShow returns before the room opens.
        loadCover(room);
    }

    /** The room's cover, which the viewers get while the video is off, is the room's info's. */
    private void loadCover(final RoomInfo room) {
        RequestParam param = new HttpManager.ActionParam();
        param.add("roomnumber", room.roomnumber);
        HttpManager.getInstance(getApplication()).postAsync(ApiUrls.BASE_URL + ApiUrls.V4 + ApiUrls.GET_ROOM_INFO, param, new SimpleCallback() {
            @Override
            public void onFailure(CallMessage call, Throwable e) {
                // A failed request still opens the room; upload_cover is simply left unset.
                openRoom(room);
            }

            @Override
            public void onSuccess(CallMessage call, String result) {
                try {
                    Gson gson = new Gson();
                    JsonObject answer = gson.fromJson(result, JsonObject.class);
                    // A missing api_code or malformed body throws inside the try. The catch logs
                    // the call and response, and the room still opens.
                    if ("200".equals(answer.get("api_code").getAsString())) {
                        // Only upload_cover is taken from the server's data; every other field
                        // keeps its local value.
                        room.upload_cover = gson.fromJson(answer.get("data"), RoomInfo.class).upload_cover;
                    }
                } catch (Exception e) {
                    HttpManager.getInstance(getApplication()).logWithMessage(call, result);
                }
                // Sitting after the try/catch, this runs for every successful response, so the
                // room opens exactly once per start.
                openRoom(room);
            }
        });
    }

    private void openRoom(final RoomInfo room) {
        // The callback's thread is not assumed, so the launch and finish are posted to the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startRoom(room);
            }
        });
    }

    private void startRoom(RoomInfo room) {
        Intent intent = new Intent();
        // These extras are the keys the push screen reads: room, number, title, tag, password,
        // place and the two switches.
        intent.putExtra("ROOMINFO", room);
        intent.putExtra("ROOMNUMBER", room.roomnumber);
        intent.putExtra("TITLE", room.showtitle);
        intent.putExtra("TAGID", mTagId);
        intent.putExtra("ROOMPWD", room.pwd);
        intent.putExtra("CITYNAME", mCity);
        intent.putExtra("LOCATION_LAT", mLat);
        intent.putExtra("LOCATION_LNG", mLng);
        // Checkbox states are read at launch time, after the cover request returns, so changes
        // made while waiting still count.
        intent.putExtra("ENABLELOCATION", cb_location.isChecked());
        intent.putExtra("ISPAYMODE", cb_paymode.isChecked());
        ActivityRegistry.getActivity(ActivityRegistry.FULLSCREEN_PUSH_ACTIVITY).startActivity(this, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super pairs with the register in onInitViews.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
