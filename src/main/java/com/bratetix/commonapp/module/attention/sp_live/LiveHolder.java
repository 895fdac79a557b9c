package com.bratetix.commonapp.module.attention.sp_live;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;

/**
 * One live anchor in the followed-live row: the avatar's box, the avatar and the name.
 */
class LiveHolder extends RecyclerView.ViewHolder {
    final RelativeLayout avatarRL;
    final LiveAvatarView avatarView;
    final TextView tv_name;

    LiveHolder(View itemView) {
        super(itemView);
        avatarRL = itemView.findViewById(R.id.avatarRL);
        avatarView = itemView.findViewById(R.id.avatarView);
        tv_name = itemView.findViewById(R.id.tv_name);
    }
}
