/*
 * Shows the hot live list. afterOnCreate sends one live/list/hot request. HotListCallback posts
 * the result as a HotListData event, which onHotList receives on the main thread. The items list
 * belongs to this fragment and is the same instance the adapter reads, so onHotList changes it in
 * place and then notifies the adapter.
 */
package com.bratetix.commonapp.module.main;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.pojo.livelist.LiveItem;
import com.bratetix.commonapp.util.HttpManager;
import com.bratetix.commonbase.fragment.base.BaseFragment;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * The hot live list (HOT_FRAGMENT), loaded from live/list/hot each time the tab is created.
 */
public class HotListFragment extends BaseFragment {

    private MyRecyclerView rv_hot;
    private TextView tv_empty;
    /**
     * Final and shared with the adapter. Replacing the instance would leave the adapter showing
     * the old list.
     */
    private final ArrayList<LiveItem> items = new ArrayList<>();
    private HotListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate and unregistered in onDestroy, so the answer to the
        // request sent in afterOnCreate has a subscriber.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_hot_list);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        rv_hot = findViewById(R.id.rv_hot);
        tv_empty = findViewById(R.id.tv_empty);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        adapter = new HotListAdapter(getContext(), items);
        rv_hot.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_hot.setAdapter(adapter);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        tv_empty.setText(R.string.hot_loading);
        HttpManager.getInstance(getActivity().getApplication())
                .postAsync(ApiUrls.BASE_URL + ApiUrls.V4 + ApiUrls.LIVE_LIST_HOT, null, new HotListCallback());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHotList(HotListData data) {
        // The answer can arrive after the view is gone, and then the views must not be touched.
        if (getView() == null) {
            return;
        }
        // On failure the earlier rows stay in place, and tv_empty shows the message over them.
        if (data.list == null) {
            tv_empty.setText(data.msg);
            tv_empty.setVisibility(View.VISIBLE);
            return;
        }
        items.clear();
        items.addAll(data.list);
        adapter.notifyDataSetChanged();
        // The empty text is set on every success, replacing the loading or error text, but it is
        // visible only when zero rows came back.
        tv_empty.setText(R.string.hot_empty);
        tv_empty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
