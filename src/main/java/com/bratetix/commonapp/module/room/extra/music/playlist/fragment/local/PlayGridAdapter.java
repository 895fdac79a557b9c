package com.bratetix.commonapp.module.room.extra.music.playlist.fragment.local;

import android.content.Context;

import java.util.ArrayList;

/**
 * The playlist's grid mode: the list's rows, laid out spanSize to a grid row.
 */
public class PlayGridAdapter extends PlayListAdapter {
    private int spanSize = 2;

    public PlayGridAdapter(Context context, ArrayList<MusicPlayItem> datas) {
        super(context, datas);
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }
}
