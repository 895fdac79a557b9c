/*
 * Opens the user info activity for a selected user after the base listener's own handling, passing
 * the id as USERID with the owning view's activity as context. Null or empty ids are ignored.
 */
package com.bratetix.commonapp.widget.view.roomlqadv;

import android.content.Intent;

import com.bratetix.commonapp.route.ActivityRegistry;
import com.bratetix.commonapp.module.lequan_adv.adv.adapter.LQAdvUserSelectListener;

import lib.util.StringUtil;

class RoomLQAdvUserAdapter extends LQAdvUserSelectListener {
    final RoomLQAdvListView owner;

    RoomLQAdvUserAdapter(RoomLQAdvListView roomLQAdvListView) {
        this.owner = roomLQAdvListView;
    }

    @Override
    public void onUserSelected(String userid) {
        super.onUserSelected(userid);
        if (StringUtil.isEmptyOrNull(userid)) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("USERID", userid);
        ActivityRegistry.getActivity("USERINFOACTIVITY").startActivity(owner.activity, intent);
    }
}
