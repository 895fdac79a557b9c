/*
 * Lets the anchor type a show title and go into the voice room. On the start tap, startVoiceShow
 * builds a RoomInfo from the cached user and passes it, with its title and room number, to
 * AudioPushActivity. This screen then closes.
 */
package com.bratetix.commonapp.module.room.anchor.audio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseRouterActivity;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.pojo.room.RoomInfo;

/**
 * Starts a voice show: the title, then the voice room (AudioPushActivity) with the start-show
 * extras AnchorActivity reads and the anchor's own room (ROOMINFO, ROOMNUMBER).
 */
public class StartVoiceShowActivity extends BaseRouterActivity {
    private ImageView iv_back;
    private EditText et_title;
    private TextView tv_start;

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_start_voice_show);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        iv_back = findViewById(R.id.iv_back);
        et_title = findViewById(R.id.et_title);
        tv_start = findViewById(R.id.tv_start);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        iv_back.setOnClickListener(this);
        tv_start.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_start) {
            startVoiceShow();
        }
    }

    /**
     * The anchor's room number is their own user number, so no request is needed to pick a room.
     * Both ROOMNUMBER and the room's usernumber carry the same value.
     */
    private void startVoiceShow() {
        UserCache user = UserCache.getInstance().getCache();
        RoomInfo room = new RoomInfo();
        room.roomnumber = user.usernumber;
        room.userid = user.userid;
        room.usernumber = user.usernumber;
        room.nickname = user.nickname;
        room.update_avatar_time = user.update_avatar_time;
        // The title is taken as typed and may be empty; nothing checks it here.
        room.showtitle = et_title.getText().toString();
        Intent intent = new Intent(this, AudioPushActivity.class);
        intent.putExtra("TITLE", room.showtitle);
        intent.putExtra("ROOMINFO", room);
        intent.putExtra("ROOMNUMBER", room.roomnumber);
        startActivity(intent);
        // finish() right after startActivity takes this screen off the back stack. Back from the
        // voice room therefore does not return to the title form.
        finish();
    }
}
