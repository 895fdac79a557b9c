/*
 * Holds one playlist row's views, looked up once from the inflated row so an adapter can fill the
 * track name, singer and status icon on each bind without searching the row again.
 */
package com.bratetix.commonapp.module.room.extra.music.playlist.fragment.local;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;

/**
 * A playlist row (item_music_playlist).
 */
public class PlayListHolder extends RecyclerView.ViewHolder {
    public TextView tv_music;
    public TextView tv_singer;
    public ImageView iv_status;

    public PlayListHolder(View itemView) {
        super(itemView);
        tv_music = itemView.findViewById(R.id.tv_music);
        tv_singer = itemView.findViewById(R.id.tv_singer);
        iv_status = itemView.findViewById(R.id.iv_status);
    }
}
