/*
 * Loads the user's cloud tracks and shows them in a list, or shows a message when there are none.
 * afterOnCreate wires the adapter to mMusics and sends the page 1 music/mylist request.
 * CloudListCallback posts the answer as a CloudListData. onCloudList, subscribed from onCreate
 * until onDestroy, then refills the list in place and toggles tv_empty.
 */
package com.bratetix.commonapp.module.room.extra.music.playlist.fragment.cloud;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.pojo.music.MusicItem;
import com.bratetix.commonapp.util.HttpManager;
import com.bratetix.commonbase.fragment.base.BaseFragment;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.okhttp.simple.RequestParam;
import lib.util.ListUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The cloud music page: the user's cloud tracks (music/mylist); a tap adds the track to the local
 * playlist through a MusicCloudResult.
 */
public class CloudListFragment extends BaseFragment {

    private MyRecyclerView rv_list;
    private TextView tv_empty;
    /**
     * Passed to the adapter; onCloudList changes this list in place and then calls
     * notifyDataSetChanged.
     */
    private ArrayList<MusicItem> mMusics = new ArrayList<>();
    private CloudListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life, so every CloudListData posted on the default
        // bus reaches onCloudList, including one this fragment did not request.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering before the teardown stops a late answer from touching this fragment's
        // views.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_music_cloud);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        rv_list = findViewById(R.id.rv_list);
        tv_empty = findViewById(R.id.tv_empty);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        adapter = new CloudListAdapter(getActivity(), mMusics);
        rv_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_list.setAdapter(adapter);
        loadList();
    }

    private void loadList() {
        RequestParam params = new RequestParam();
        // Only the first page is requested; this fragment never asks for more.
        params.add("page", "1");
        HttpManager.getInstance(getActivity().getApplication())
                .postAsync(ApiUrls.BASE_URL + ApiUrls.MUSIC_MY_LIST, params, new CloudListCallback());
    }

    /**
     * MAIN delivery runs this on the main thread whatever thread the callback posted from, so the
     * views can be updated here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloudList(CloudListData data) {
        // Every answer replaces the rows, so a failure clears what was shown and leaves only the
        // message.
        mMusics.clear();
        if (!ListUtil.isEmptyOrNull(data.list)) {
            mMusics.addAll(data.list);
        }
        adapter.notifyDataSetChanged();
        if (mMusics.isEmpty()) {
            // A failure shows its own message. An empty or missing list with no msg shows the
            // music_cloud_empty text instead.
            tv_empty.setText(data.msg == null ? getResources().getString(R.string.music_cloud_empty) : data.msg);
            tv_empty.setVisibility(View.VISIBLE);
        } else {
            tv_empty.setVisibility(View.GONE);
        }
    }
}
