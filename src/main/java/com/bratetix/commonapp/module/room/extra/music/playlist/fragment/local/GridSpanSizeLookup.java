/*
 * Sizes grid cells: a null entry in the helper's shared music list is the load-more footer and
 * fills all spanSize columns, while every other cell takes one.
 */
package com.bratetix.commonapp.module.room.extra.music.playlist.fragment.local;

import android.support.v7.widget.GridLayoutManager;

import lib.util.ListUtil;

class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final PlayListViewHelper viewHelper;

    GridSpanSizeLookup(PlayListViewHelper viewHelper) {
        this.viewHelper = viewHelper;
    }

    @Override
    public int getSpanSize(int position) {
        // An empty or null list has no footer, so one column.
        if (ListUtil.isEmptyOrNull(viewHelper.musics)) {
            return 1;
        }
        MusicPlayItem item = viewHelper.musics.get(position);
        if (item == null) {//底部加载更多
            return viewHelper.spanSize;
        }
        return 1;
    }
}
