/*
 * Shows the persisted play list and keeps it in step with EventBus events. initList loads the list
 * from MusicPlayCache and gives the same ArrayList to one PlayListViewHelper, so items added to
 * mMusics here are what the helper's adapters show. Each change is then announced through the
 * helper, and the count label is updated. Cloud downloads and scan results append new items,
 * skipping those whose download URL or file path is already known, and save the list back to the
 * cache. Play-list changes only move the isplaying flag between two indexes.
 */
package com.bratetix.commonapp.module.room.extra.music.playlist.fragment.local;

import android.os.Bundle;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.music.MusicPlayCache;
import com.bratetix.commonapp.module.room.extra.music.playlist.fragment.cloud.MusicCloudResult;
import com.bratetix.commonapp.module.room.extra.music.scan.MusicScanItem;
import com.bratetix.commonapp.module.room.extra.music.scan.MusicScanResult;
import com.bratetix.commonapp.pojo.music.MusicItem;
import com.bratetix.commonbase.fragment.base.BaseFragment;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import lib.util.ListUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayListFragment extends BaseFragment {

    private MyRecyclerView rv_list;
    private TextView tv_num;

    private ArrayList<MusicPlayItem> mMusics;
    private PlayListViewHelper playListViewHelper;

    private void initList() {
        // A missing cache gives an empty list, so later events can still append to it.
        mMusics = MusicPlayCache.getCache(App.getApp());
        if (mMusics == null) {
            mMusics = new ArrayList<>();
        }
        tv_num.setText(String.format(getResources().getString(R.string.music_local_scan_num_format), String.valueOf(mMusics.size())));
        // The helper is built once, and later calls only refresh it over the same list.
        if (playListViewHelper == null) {
            playListViewHelper = new PlayListViewHelper(getActivity());
            // This also turns grid mode off before init picks the first layout.
            playListViewHelper.setNowModule(52);
            playListViewHelper.setMusics(mMusics);
            playListViewHelper.setRecyclerView(rv_list);
            playListViewHelper.init();
        }
        playListViewHelper.refresh();
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        initList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate and unregistering in onDestroy ties event delivery to the
        // fragment's lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        tv_num = findViewById(R.id.tv_num);
        rv_list = findViewById(R.id.rv_list);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);

    }


    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_playlist);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloudResult(MusicCloudResult result) {
        // Does nothing before the list is loaded.
        if (mMusics == null) {
            return;
        }
        MusicItem item = result.item;
        int old_size = mMusics.size();
        boolean need = true;
        // Matches by download URL, and the loop keeps scanning after a match.
        for (MusicPlayItem playItem : mMusics) {
            if (item.address.equals(playItem.download_url)) {
                need = false;
            }
        }
        if (need) {
            MusicPlayItem mpi = new MusicPlayItem();
            mpi.file = item.getFilePath();
            mpi.download_url = item.address;
            mpi.musicname = item.name;
            mpi.singer = item.singer;
            mpi.isplaying = false;
            mMusics.add(mpi);
            // The new item sits at the old size. Example: with 4 items, the new song is inserted
            // at index 4.
            playListViewHelper.notifyItemsInserted(old_size, 1);
            tv_num.setText(String.format(getResources().getString(R.string.music_local_scan_num_format), String.valueOf(mMusics.size())));
            MusicPlayCache.saveCache(App.getApp(), mMusics);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScanResult(MusicScanResult result) {
        if (!ListUtil.isEmptyOrNull(result.list)) {
            // Known items are keyed by file path, so each scanned file is checked with a single
            // map lookup.
            HashMap<String, MusicPlayItem> musicMap = new HashMap<>();
            int old_size = 0;
            if (!ListUtil.isEmptyOrNull(mMusics)) {
                old_size = mMusics.size();
                for (MusicPlayItem item : mMusics) {
                    musicMap.put(item.file, item);
                }
            }
            int newSize = 0;
            for (MusicScanItem item : result.list) {
                boolean need = false;
                // With nothing loaded, every scanned item is added.
                if (musicMap.size() != 0) {
                    if (!musicMap.containsKey(item.filepath)) {
                        need = true;
                    }
                } else {
                    need = true;
                }
                if (need) {
                    newSize++;
                    MusicPlayItem mpi = new MusicPlayItem();
                    mpi.musicname = item.musicname;
                    mpi.singer = item.singer;
                    mpi.isplaying = false;
                    mpi.file = item.filepath;
                    mMusics.add(mpi);
                }
            }
            // New items follow the old ones. Example: with 3 items, a scan finding 5 files of
            // which 2 are known inserts 3 items at position 3.
            playListViewHelper.notifyItemsInserted(old_size, newSize);
        }
        // The label and the cache are updated even when the scan found nothing.
        tv_num.setText(String.format(getResources().getString(R.string.music_local_scan_num_format), String.valueOf(mMusics.size())));
        MusicPlayCache.saveCache(App.getApp(), mMusics);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayListChange(PlayListChangeData data) {
        if (!ListUtil.isEmptyOrNull(mMusics)) {
            int size = mMusics.size();
            // Each index is used only when it is in range, so -1 or a stale index leaves that row
            // alone.
            if (data.old_index < size && data.old_index >= 0) {
                MusicPlayItem item = mMusics.get(data.old_index);
                item.isplaying = false;
                item.ispause = false;
                if (playListViewHelper != null) {
                    playListViewHelper.notifyItemChanged(data.old_index);
                }
            }
            if (data.new_index < size && data.new_index >= 0) {
                MusicPlayItem item = mMusics.get(data.new_index);
                item.isplaying = true;
                item.ispause = false;
                if (playListViewHelper != null) {
                    playListViewHelper.notifyItemChanged(data.new_index);
                }
            }
        }
    }
}
