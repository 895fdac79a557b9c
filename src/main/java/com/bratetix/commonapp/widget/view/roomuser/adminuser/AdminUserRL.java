/*
 * Builds an overlay that lists the room's admins from a RoomUser list and removes one on request.
 * init inflates the shared rows layout into the view and starts hidden. show rebuilds every row
 * and makes the panel visible, and a tap on the background (rowsParentRL) hides it again. A
 * removal changes the view first and is then reported to the callback, which may be unset.
 */
package com.bratetix.commonapp.widget.view.roomuser.adminuser;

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
 * The room's admins, one row each, with a remove button (AdminUserListCallback) for the anchor and
 * the admins.
 */
public class AdminUserRL extends RelativeLayout implements View.OnClickListener {
    /**
     * Holds one inflated row per user; show clears it first, so repeated calls never stack rows.
     */
    private LinearLayout listLayout;
    private AdminUserListCallback callback;

    public AdminUserRL(Context context) {
        super(context);
        init();
    }

    public AdminUserRL(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_room_user_rows, this, true);
        listLayout = findViewById(R.id.rowsLL);
        ((TextView) findViewById(R.id.tv_rows_title)).setText(R.string.room_admin_list);
        findViewById(R.id.rowsParentRL).setOnClickListener(this);
        setVisibility(GONE);
    }

    public void setCallback(AdminUserListCallback callback) {
        this.callback = callback;
    }

    /**
     * users must not be null, since the loop would throw; an empty list shows an empty panel. With
     * host false every remove button is hidden, so a non-host sees names only.
     */
    public void show(ArrayList<RoomUser> users, boolean host) {
        listLayout.removeAllViews();
        for (final RoomUser user : users) {
            View row = LayoutInflater.from(getContext()).inflate(R.layout.item_room_user_row, listLayout, false);
            ((TextView) row.findViewById(R.id.tv_row_name)).setText(user.nickname);
            TextView action = row.findViewById(R.id.tv_row_action);
            action.setText(R.string.room_admin_remove);
            action.setVisibility(host ? VISIBLE : GONE);
            action.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Drops the row at once, without waiting for the callback; the button's parent
                    // is taken as the row to remove.
                    listLayout.removeView((View) v.getParent());
                    if (callback != null) {
                        callback.onAdminUserRemove(user.userid);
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

    /**
     * A class with empty methods rather than an interface, so a room overrides only the method it
     * needs.
     */
    public static class AdminUserListCallback {
        public void onAdminUserRemove(String userNumber) {
        }
    }
}
