/*
 * Screen that edits one room text, passed in the ROOMTXTEDIT extra, and returns the result over
 * EventBus instead of as an activity result. onGetIntent reads the extra before the views exist.
 * onInitViews then picks the title and fills the editor from it. Save posts a new RoomTxtEditData
 * with the original edit_type and the edited text, then finishes. Back finishes without posting
 * anything.
 */
package com.bratetix.commonapp.module.room.extra.audio.edit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseRouterActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Edits a room text (ROOMTXTEDIT: a RoomTxtEditData, edit_type 0 the title, 1 the profile); save
 * posts the edited text back as a RoomTxtEditData of the same type.
 */
public class RoomTxtEditActivity extends BaseRouterActivity {
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_save;
    private EditText et_content;
    private RoomTxtEditData editData;

    @Override
    protected void onGetIntent(Intent intent) {
        super.onGetIntent(intent);
        editData = (RoomTxtEditData) intent.getSerializableExtra("ROOMTXTEDIT");
        // With no extra, a blank object is used, so edit_type is 0 and the screen edits the title
        // starting from an empty field.
        if (editData == null) {
            editData = new RoomTxtEditData();
        }
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_room_txt_edit);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_save = findViewById(R.id.tv_save);
        et_content = findViewById(R.id.et_content);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        // Only 0 means the title; any other edit_type is titled as the profile.
        tv_title.setText(editData.edit_type == 0 ? R.string.roomsetting_roomtitle : R.string.roomsetting_roomprofile);
        if (editData.edit_content != null) {
            et_content.setText(editData.edit_content);
        }
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        iv_back.setOnClickListener(this);
        tv_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_save) {
            // The posted object carries the incoming edit_type so the subscriber can tell title
            // from profile. An emptied field posts an empty string, not null.
            RoomTxtEditData data = new RoomTxtEditData();
            data.edit_type = editData.edit_type;
            data.edit_content = et_content.getText().toString();
            EventBus.getDefault().post(data);
            finish();
        } else if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
