package com.bratetix.commonapp.module.message.activity.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;

/**
 * The views of a conversation row; each layout holds the ones its kind shows.
 */
class ListHolder extends RecyclerView.ViewHolder {
    TextView tv_unread;
    TextView tv_title;
    TextView tv_content;
    TextView tv_time;
    ImageView iv_avatar;
    TextView tv_nick;

    ListHolder(View itemView) {
        super(itemView);
        tv_unread = itemView.findViewById(R.id.tv_unread);
        tv_title = itemView.findViewById(R.id.tv_title);
        tv_content = itemView.findViewById(R.id.tv_content);
        tv_time = itemView.findViewById(R.id.tv_time);
        iv_avatar = itemView.findViewById(R.id.iv_avatar);
        tv_nick = itemView.findViewById(R.id.tv_nick);
    }
}
