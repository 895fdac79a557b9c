/*
 * Passes the activity and users straight to RoomUserAdapter and overrides nothing, so guard rows
 * are exactly that adapter's rows.
 */
package com.bratetix.commonapp.widget.view.roomuser.mix.adapter;

import com.bratetix.commonapp.pojo.user.roomuser.RoomUser;
import com.bratetix.commonapp.widget.view.roomuser.RoomUserAdapter;
import com.bratetix.commonbase.activity.base.BaseActivity;

import java.util.ArrayList;

/**
 * The guard (shouhu) list's rows.
 */
public class ShouHuAdapter extends RoomUserAdapter {

    public ShouHuAdapter(BaseActivity activity, ArrayList<RoomUser> users) {
        super(activity, users);
    }
}
