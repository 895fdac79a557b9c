/*
 * Shows a plain list of room users whose rows report a tap by userid. Unlike the other row panels
 * it sets no title, leaving the one in the layout. show rebuilds all rows and makes the panel
 * visible, and a tap on a row or on the background hides it.
 */
package com.bratetix.commonapp.widget.view.roomuser.normal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.pojo.user.roomuser.RoomUser;

import java.util.ArrayList;

/**
 * A plain list of room users; a tap on a row tells the callback.
 */
public class RoomUserListRL extends RelativeLayout implements View.OnClickListener {
    private LinearLayout listLayout;
    private RoomUserClickCallback callback;

    public RoomUserListRL(Context context) {
        super(context);
        init();
    }

    public RoomUserListRL(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_room_user_rows, this, true);
        listLayout = findViewById(R.id.rowsLL);
        findViewById(R.id.rowsParentRL).setOnClickListener(this);
        setVisibility(GONE);
    }

    public void setCallback(RoomUserClickCallback callback) {
        this.callback = callback;
    }

    /**
     * users must not be null, since the loop would throw; an empty list shows an empty panel. Rows
     * from an earlier call are removed first.
     */
    public void show(ArrayList<RoomUser> users) {
        listLayout.removeAllViews();
        for (final RoomUser user : users) {
            View row = LayoutInflater.from(getContext()).inflate(R.layout.item_room_user_row, listLayout, false);
            ((TextView) row.findViewById(R.id.tv_row_name)).setText(user.nickname);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides before calling back, so whatever the callback opens appears with this
                    // panel already gone; with no callback set, the tap only hides the panel.
                    setVisibility(GONE);
                    if (callback != null) {
                        callback.onRoomUserClick(user.userid);
                    }
                }
            });
            listLayout.addView(row);
        }
        setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        setVisibility(GONE);
    }

    public static class RoomUserClickCallback {
        public void onRoomUserClick(String userid) {
        }
    }
}
