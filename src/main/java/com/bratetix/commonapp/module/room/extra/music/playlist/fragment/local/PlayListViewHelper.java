/*
 * Chooses which adapter and layout manager a RecyclerView uses for one shared music list. An
 * empty-state adapter is used when the list is empty or null, and otherwise the list or grid
 * adapter, depending on gridMode. Callers set the recycler view, list and listeners, then call
 * init, which builds all three adapters and both layout managers before the first
 * updateLayoutManager. Listener and module setters called after init do not reach the adapters
 * already built, though setBgBitmap does. Every notify method first re-runs updateLayoutManager,
 * so an adapter swap happens before the change is announced.
 */
package com.bratetix.commonapp.module.room.extra.music.playlist.fragment.local;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.bratetix.commonapp.module.common.adapter.EmptyClickListener;
import com.bratetix.commonapp.module.common.adapter.EmptyData;
import com.bratetix.commonapp.module.common.adapter.EmptyDataAdapter;
import com.bratetix.commonapp.module.common.adapter.ListRefreshCallback;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.recyclerview.GridLayoutManager;
import lib.recyclerview.LinearLayoutManager;
import lib.util.ListUtil;

public class PlayListViewHelper {

    private EmptyDataAdapter emptyAdapter;
    private PlayListAdapter listAdapter;
    private PlayGridAdapter gridAdapter;
    private MyRecyclerView recyclerView;

    private ArrayList<EmptyData> emptyData;
    /**
     * Package-visible so GridSpanSizeLookup can read it.
     */
    ArrayList<MusicPlayItem> musics;
    private ListRefreshCallback loadMoreListener;
    private EmptyClickListener emptyClickListener;

    private int nowModule = 52;

    private boolean gridMode = false;

    private Activity activity;
    private Bitmap bgBitmap;

    private View bottomView;

    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Column count for the grid manager, and the span taken by the load-more footer.
     */
    int spanSize = 2;
    private android.support.v7.widget.GridLayoutManager.SpanSizeLookup spanSizeLookup;

    private final int typeEmpty = 0;
    private final int typeList = 1;
    private final int typeGrid = 2;
    /**
     * Records which adapter is attached, so list and grid modes reattach only when the mode
     * changes.
     */
    private int layoutMode = typeEmpty;

    public PlayListViewHelper(Activity activity) {
        this.activity = activity;
        emptyData = new ArrayList<>();
        // Starts with one placeholder entry for the empty-state adapter.
        emptyData.add(new EmptyData());
    }

    private android.support.v7.widget.GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        // Created once and reused.
        if (spanSizeLookup == null) {
            spanSizeLookup = new GridSpanSizeLookup(this);
        }
        return spanSizeLookup;
    }

    private void updateLayoutManager() {
        if (ListUtil.isEmptyOrNull(musics)) {//空视图
            emptyAdapter.setMainView(recyclerView);
            emptyAdapter.setBottomHeightView(bottomView);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(emptyAdapter);
            layoutMode = typeEmpty;
        } else {//播放列表或者宫格模式
            if (gridMode) {//宫格
                // Reattaching only on a mode change avoids resetting the adapter on each notify.
                // The empty view, by contrast, is reattached on every call.
                if (layoutMode != typeGrid) {
                    gridAdapter.setMainView(recyclerView);
                    recyclerView.setLayoutManager(gridLayoutManager);
                    recyclerView.setAdapter(gridAdapter);
                }
                layoutMode = typeGrid;
            } else {//播放列表
                if (layoutMode != typeList) {
                    listAdapter.setMainView(recyclerView);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    recyclerView.setAdapter(listAdapter);
                }
                layoutMode = typeList;
            }
        }
    }


    public void refresh() {
        try {
            updateLayoutManager();
            if (ListUtil.isEmptyOrNull(musics)) {//空视图
                // The empty adapter's data is rebuilt as a single EmptyData(1) entry each time.
                emptyData.clear();
                emptyData.add(new EmptyData(1));
                emptyAdapter.notifyDataSetChanged();
            } else {//播放列表或者宫格模式
                if (gridMode) {//宫格
                    gridAdapter.notifyDataSetChanged();
                } else {//播放列表
                    listAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
        }
    }

    public void setRecyclerView(MyRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setNowModule(int nowModule) {
        this.nowModule = nowModule;
        // Changing the module always drops back to list mode.
        gridMode = false;
    }

    public void setMusics(ArrayList<MusicPlayItem> musics) {
        this.musics = musics;
    }

    public void setBgBitmap(Bitmap bgBitmap) {
        this.bgBitmap = bgBitmap;
        if (emptyAdapter != null) {
            emptyAdapter.setBgbitmap(bgBitmap);
        }

    }

    public void init() {
        emptyAdapter = new EmptyDataAdapter(activity, emptyData);
        emptyAdapter.setEmptyClickListener(emptyClickListener);
        emptyAdapter.setNowModule(nowModule);
        emptyAdapter.setBgbitmap(bgBitmap);

        gridAdapter = new PlayGridAdapter(activity, musics);
        gridAdapter.setSpanSize(spanSize);
        gridAdapter.setListLoadMoreListener(loadMoreListener);
        gridAdapter.setActivity(activity);
        gridAdapter.setNowModule(nowModule);

        listAdapter = new PlayListAdapter(activity, musics);
        listAdapter.setListLoadMoreListener(loadMoreListener);
        listAdapter.setActivity(activity);
        listAdapter.setNowModule(nowModule);

        gridLayoutManager = new GridLayoutManager(activity, spanSize);
        gridLayoutManager.setSpanSizeLookup(getSpanSizeLookup());

        linearLayoutManager = new LinearLayoutManager(activity);
        // Attaches the first adapter, so recyclerView must already be set.
        updateLayoutManager();
    }

    public void toggleGridMode() {
        gridMode = !gridMode;
        // Only swaps the adapter and layout manager, and sends no notify.
        updateLayoutManager();
    }

    /**
     * position and count must describe items already added to musics.
     */
    public void notifyItemsInserted(int position, int count) {
        try {
            updateLayoutManager();
            if (ListUtil.isEmptyOrNull(musics)) {//空视图
                emptyData.clear();
                emptyData.add(new EmptyData(1));
                emptyAdapter.notifyDataSetChanged();
            } else {//播放列表或者宫格模式
                if (gridMode) {//宫格
                    gridAdapter.notifyItemRangeInserted(position, count);
                } else {//播放列表
                    listAdapter.notifyItemRangeInserted(position, count);
                }
            }
        } catch (Exception e) {
        }
    }

    public void notifyItemChanged(int position) {
        try {
            updateLayoutManager();
            if (ListUtil.isEmptyOrNull(musics)) {//空视图
                emptyData.clear();
                emptyData.add(new EmptyData(1));
                emptyAdapter.notifyDataSetChanged();
            } else {//播放列表或者宫格模式
                if (gridMode) {//宫格
                    gridAdapter.notifyItemChanged(position);
                } else {//播放列表
                    listAdapter.notifyItemChanged(position);
                }
            }
        } catch (Exception e) {
        }
    }

    public void setLoadMoreListener(ListRefreshCallback loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setEmptyClickListener(EmptyClickListener emptyClickListener) {
        this.emptyClickListener = emptyClickListener;
    }

    public void setBottomView(View bottomView) {
        this.bottomView = bottomView;
    }

    /**
     * Only called from replaceMusics, which passes the list it has just filled.
     */
    private void updateMusics(ArrayList<MusicPlayItem> musics, boolean showLoadMore) {
        this.musics = musics;
        updateLayoutManager();
        if (ListUtil.isEmptyOrNull(this.musics)) {//空视图
            emptyData.clear();
            emptyData.add(new EmptyData(1));
            emptyAdapter.notifyDataSetChanged();
        } else {//播放列表或者宫格模式
            // A null tail entry becomes the load-more footer. Resetting isLoadMore lets its
            // binding fire the callback again.
            if (showLoadMore) {
                this.musics.add(null);
            }
            if (gridMode) {//宫格
                gridAdapter.setIsLoadMore(false);
                gridAdapter.notifyDataSetChanged();
            } else {//播放列表
                listAdapter.setIsLoadMore(false);
                listAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 暂时没包含加载更多的操作
     */
    public void replaceMusics(ArrayList<MusicPlayItem> orgList, ArrayList<MusicPlayItem> newList) {
        // orgList is filled in place, so callers sharing it see the new items. Both branches pass
        // orgList without a footer.
        orgList.clear();
        if (!ListUtil.isEmptyOrNull(newList)) {
            orgList.addAll(newList);
            updateMusics(orgList, false);
        } else {
            updateMusics(orgList, false);
        }
    }
}
