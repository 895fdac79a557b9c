/*
 * Holds the views of one chat message row, found once by id when the row is created so binding
 * does not search the layout again. findViewById returns null for an id the inflated layout lacks,
 * so code using a Holder must touch only the views its message kind's layout has.
 */
package com.bratetix.commonapp.module.message.chat.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;

/**
 * The views of a chat bubble row; each layout holds the ones its message kind shows.
 */
class Holder extends RecyclerView.ViewHolder {
    ImageView iv_avatar;
    TextView tv_time;
    View v_resend;
    View bubbleLL;
    TextView tv_text;
    ImageView iv_pic;
    TextView tv_interval;
    ImageView iv_voice;
    ImageView iv_anim;

    Holder(View itemView) {
        super(itemView);
        iv_avatar = itemView.findViewById(R.id.iv_avatar);
        tv_time = itemView.findViewById(R.id.tv_time);
        v_resend = itemView.findViewById(R.id.v_resend);
        bubbleLL = itemView.findViewById(R.id.bubbleLL);
        tv_text = itemView.findViewById(R.id.tv_text);
        iv_pic = itemView.findViewById(R.id.iv_pic);
        tv_interval = itemView.findViewById(R.id.tv_interval);
        iv_voice = itemView.findViewById(R.id.iv_voice);
        iv_anim = itemView.findViewById(R.id.iv_anim);
    }
}
