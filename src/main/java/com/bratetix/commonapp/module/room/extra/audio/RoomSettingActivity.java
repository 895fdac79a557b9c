/*
 * Edits a room's title, profile, password switch, tag category and room type, starting from values
 * passed in the intent. Title and profile open a separate text-edit screen, whose result arrives
 * as RoomTxtEditData on EventBus in onTxtChange. Tag and type open dialogs whose listeners receive
 * this activity. Submit packs everything into ChangeRoomSettingData, posts it on EventBus and
 * finishes. When opened from a room, the activity registers with FloatViewManager. STEPINDEX then
 * decides whether finishing resumes the float window or destroying removes the activity from the
 * manager.
 */
package com.bratetix.commonapp.module.room.extra.audio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseRouterActivity;
import com.bratetix.commonapp.cache.show.ShowCateCache;
import com.bratetix.commonapp.module.room.extra.audio.edit.RoomTxtEditData;
import com.bratetix.commonapp.module.room.extra.audio.edit.RoomTypeChangeDialog;
import com.bratetix.commonapp.module.room.extra.audio.setting.VoiceRoomTypeConfig;
import com.bratetix.commonapp.module.room.startshowtag.TagSelectDialog;
import com.bratetix.commonapp.module.room.viewer.audio.FloatViewManager;
import com.bratetix.commonapp.pojo.tag.TagItem;
import com.bratetix.commonapp.route.ActivityRegistry;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;

import lib.util.ListUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 房间设置
 */
public class RoomSettingActivity extends BaseRouterActivity {
    private ImageView iv_back;
    private TextView tv_submit;
    private TextView tv_roomtitle;
    private EditText et_room_title;
    private EditText et_room_profile;
    private TextView tv_roomprofile;
    private LinearLayout adminLL;
    private SwitchButton sb_pwd;
    private SwitchButton sb_tuijian;
    TextView tv_biaoqian;
    private LinearLayout biaoqianLL;
    private String mShowTitle;
    /**
     * Comes from the CATEID extra. checkShowCate maps it to a display name, and submit sends it as
     * cateid.
     */
    String mShowCateId;
    private TagSelectDialog mTagDialog;
    private RoomTxtEditData roomTxtEditData;
    private LinearLayout roomtitleLL;
    private LinearLayout roomprofileLL;
    private String mRoomProfile;
    TextView tv_roomtype;
    private LinearLayout roomtypeLL;
    private RoomTypeChangeDialog roomTypeChangerDialog;
    private String mRoomType;
    /**
     * Holds the password state the room had on opening. submit compares it with the switch to
     * choose between set, clear and keep.
     */
    private boolean hasPwd;
    /**
     * Compared with mRoomType in submit. An empty value, or one equal to the original type, means
     * the type did not change.
     */
    String newRoomType;
    private boolean isFromRoom = false;
    /**
     * Defaults to -1 when the extra is absent. At 0, finish resumes the float window. Above 0,
     * onDestroy removes this activity from FloatViewManager. At -1, neither happens.
     */
    private int stepIndex = -1;//第几层步骤

    /**
     * Sets the tag label to the cached category name whose id matches mShowCateId. An empty id or
     * a missing label view changes nothing. An empty cache clears the label. When no item matches,
     * the label keeps its current text, and the first match stops the search.
     */
    private void checkShowCate() {
        if (StringUtil.isEmptyOrNull(mShowCateId)) {
            return;
        }
        if (tv_biaoqian == null) {
            return;
        }
        ArrayList<TagItem> cache = ShowCateCache.getCateCache(getApplication());
        if (ListUtil.isEmptyOrNull(cache)) {
            tv_biaoqian.setText("");
            return;
        }
        for (TagItem item : cache) {
            if (item.id.equals(mShowCateId)) {
                tv_biaoqian.setText(item.name);
                break;
            }
        }
    }

    /**
     * The dialog and its listener are created on first use and reused after that, so the dialog
     * keeps its state between openings.
     */
    private void chooseTag() {
        if (mTagDialog == null) {
            mTagDialog = new TagSelectDialog(this);
            mTagDialog.setSelectListener(new RoomTagSelectListener(this));
        }
        mTagDialog.show();
    }

    /**
     * A single object serves both the title and profile edits. Each click overwrites its content
     * and type before putting it in the intent.
     */
    private RoomTxtEditData newEditData() {
        if (roomTxtEditData == null) {
            roomTxtEditData = new RoomTxtEditData();
        }
        return roomTxtEditData;
    }

    /**
     * 展示房间类型切换窗口
     */
    private void showRoomType() {
        // Created once, then shown again on later clicks with the same listener.
        if (roomTypeChangerDialog == null) {
            roomTypeChangerDialog = new RoomTypeChangeDialog(this);
            roomTypeChangerDialog.setListener(new RoomTypeSelectListener(this));
        }
        roomTypeChangerDialog.show();
    }

    private void submit() {
        String title = null;
        // Both kinds of view are checked, and the TextView is read second, so its text wins when
        // both exist. For example, if the EditText holds "a" and the TextView holds "b", the title
        // is "b".
        if (et_room_title != null) {
            title = et_room_title.getText().toString();
        }
        if (tv_roomtitle != null) {
            title = tv_roomtitle.getText().toString();
        }

        // An empty title shows a toast, and the screen stays open with nothing posted.
        if (StringUtil.isEmptyOrNull(title)) {
            showToastShort(getResources().getString(R.string.roomsetting_showtitle_notip));
            return;
        }
        String profile = null;
        if (et_room_profile != null) {
            profile = et_room_profile.getText().toString();
        }
        if (tv_roomprofile != null) {
            profile = tv_roomprofile.getText().toString();
        }
        // An empty profile becomes "", so roomprofile is never null in the posted data.
        if (StringUtil.isEmptyOrNull(profile)) {
            profile = "";
        }
        ChangeRoomSettingData data = new ChangeRoomSettingData();
        data.roomprofile = profile;
        data.showtitle = title;
        // sb_pwd is used without a null check, so the layout must contain it. For example, opening
        // with hasPwd false and turning the switch on calls setPwd, and going from on to off calls
        // clearPwd. An unchanged switch calls keepPwd.
        boolean pwd = sb_pwd.isChecked();
        if (pwd != hasPwd) {
            if (pwd) {
                data.setPwd();
            } else {
                data.clearPwd();
            }
        } else {
            data.keepPwd();
        }

        // If the user picks a type, then picks the original one again, roomtypechanged stays false
        // and roomtype is left unset.
        if (StringUtil.isEmptyOrNull(newRoomType)) {//没有切换类型
            data.roomtypechanged = false;
        } else if (newRoomType.equals(mRoomType)) {//类型没有改变
            data.roomtypechanged = false;
        } else {
            data.roomtypechanged = true;
            data.roomtype = newRoomType;
        }
        data.cateid = mShowCateId;
        // The activity does not wait for a reply. It posts the data and closes, and the finish
        // override may resume the float window.
        EventBus.getDefault().post(data);
        finish();
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        // The value goes into whichever title or profile views the layout has. Empty values leave
        // the layout's own text.
        if (!StringUtil.isEmptyOrNull(mShowTitle)) {
            if (tv_roomtitle != null) {
                tv_roomtitle.setText(mShowTitle);
            }
            if (et_room_title != null) {
                et_room_title.setText(mShowTitle);
            }
        }
        if (!StringUtil.isEmptyOrNull(mRoomProfile)) {
            if (tv_roomprofile != null) {
                tv_roomprofile.setText(mRoomProfile);
            }
            if (et_room_profile != null) {
                et_room_profile.setText(mRoomProfile);
            }
        }
        // Sets the switch to the incoming state without animating or firing its change listener.
        sb_pwd.setCheckedImmediatelyNoEvent(hasPwd);
        if (tv_roomtype != null) {
            // The label shows the name VoiceRoomTypeConfig gives for the original mRoomType.
            tv_roomtype.setText(VoiceRoomTypeConfig.filtterTypeName(getResources(), mRoomType));
        }

        checkShowCate();

    }

    @Override
    public void finish() {
        // This runs on every close path (back, submit, admin), but only an activity opened from a
        // room at step 0 resumes the float window.
        if (isFromRoom) {//从窗口来的
            if (stepIndex == 0) {//第一层打开的，就恢复窗口
                FloatViewManager.getInstance().resumeActivity(this);
            }
        }
        super.finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit:
                submit();
                break;
            case R.id.biaoqianLL:
                chooseTag();
                break;
            case R.id.roomtitleLL:
                // The title editor gets edit_type 0 and the current mShowTitle, which onTxtChange
                // updates after each edit.
                Intent titleintent = new Intent();
                newEditData().edit_content = mShowTitle;
                newEditData().edit_type = 0;
                titleintent.putExtra("ROOMTXTEDIT", newEditData());
                ActivityRegistry.getActivity("ROOMTXTEDITACTIVITY").startActivity(this, titleintent);
                break;
            case R.id.roomprofileLL:
                Intent txtintent = new Intent();
                newEditData().edit_content = mRoomProfile;
                newEditData().edit_type = 1;
                txtintent.putExtra("ROOMTXTEDIT", newEditData());
                ActivityRegistry.getActivity("ROOMTXTEDITACTIVITY").startActivity(this, txtintent);
                break;
            case R.id.adminLL:
                // The admin row only posts OpenAdminClickData and closes. Opening the admin screen
                // is left to whoever subscribes.
                EventBus.getDefault().post(new OpenAdminClickData());
                finish();
                break;
            case R.id.roomtypeLL://房间类型设置
                showRoomType();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registering pairs with the unregister in onDestroy. isFromRoom below is false until
        // onGetIntent sets it, so the check depends on super.onCreate having read the intent.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        if (isFromRoom) {
            FloatViewManager.getInstance().addActivity(this);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (isFromRoom) {
            // Step 0 is handled in finish instead, so only deeper steps remove themselves from
            // FloatViewManager here.
            if (stepIndex > 0) {//不是第一层打开的，就是在当前层可以销毁掉
                FloatViewManager.getInstance().removeActivity(this);
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        iv_back = findViewById(R.id.iv_back);
        tv_submit = findViewById(R.id.tv_submit);
        et_room_title = findViewById(R.id.et_room_title);
        tv_roomtitle = findViewById(R.id.tv_roomtitle);
        et_room_profile = findViewById(R.id.et_room_profile);
        tv_roomprofile = findViewById(R.id.tv_roomprofile);
        adminLL = findViewById(R.id.adminLL);
        sb_pwd = findViewById(R.id.sb_pwd);
        sb_tuijian = findViewById(R.id.sb_tuijian);
        tv_biaoqian = findViewById(R.id.tv_biaoqian);
        biaoqianLL = findViewById(R.id.biaoqianLL);
        roomtitleLL = findViewById(R.id.roomtitleLL);
        roomprofileLL = findViewById(R.id.roomprofileLL);
        tv_roomtype = findViewById(R.id.tv_roomtype);
        roomtypeLL = findViewById(R.id.roomtypeLL);
    }

    @Override
    protected void onGetIntent(Intent intent) {
        super.onGetIntent(intent);
        mShowTitle = intent.getStringExtra("SHOWTITLE");
        mRoomProfile = intent.getStringExtra("ROOMPROFILE");
        mRoomType = intent.getStringExtra("ROOMTYPE");
        mShowCateId = intent.getStringExtra("CATEID");
        // When the extras are absent, the defaults are no password, not from a room, and step -1.
        hasPwd = intent.getBooleanExtra("ROOM_HAS_PWD", false);
        isFromRoom = intent.getBooleanExtra("ISFROMROOM", false);
        stepIndex = intent.getIntExtra("STEPINDEX", -1);
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_room_setting);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        iv_back.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        adminLL.setOnClickListener(this);
        // These rows may be missing from the layout, so listeners go on only when present.
        // iv_back, tv_submit and adminLL must exist.
        if (roomtitleLL != null) {
            roomtitleLL.setOnClickListener(this);
        }
        if (roomprofileLL != null) {
            roomprofileLL.setOnClickListener(this);
        }
        if (biaoqianLL != null) {
            biaoqianLL.setOnClickListener(this);
        }
        if (roomtypeLL != null) {
            roomtypeLL.setOnClickListener(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTxtChange(RoomTxtEditData data) {
        // edit_type 0 is the title and 1 the profile, matching the values set in onClick. The text
        // is kept, so the editor opens on it again.
        if (data.edit_type == 0) {
            mShowTitle = data.edit_content;
            // tv_roomtitle and tv_roomprofile are used without null checks, so an edit result
            // needs those views. The EditText fields are not updated here.
            tv_roomtitle.setText(data.edit_content);
        } else if (data.edit_type == 1) {
            mRoomProfile = data.edit_content;
            tv_roomprofile.setText(data.edit_content);
        }
    }
}
