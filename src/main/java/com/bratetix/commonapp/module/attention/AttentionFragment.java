/*
 * Asks the server for the followed anchors who are live now, each time the tab resumes or is
 * unhidden, and shows them in one LiveUserView_A. The reply does not come back to load.
 * AttentionLiveCallback posts it as an AttentionLiveData on EventBus, and onFollowedLive picks it
 * up on the main thread.
 */
package com.bratetix.commonapp.module.attention;

import android.os.Bundle;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.module.attention.sp_live.LiveUserView_A;
import com.bratetix.commonapp.util.HttpManager;
import com.bratetix.commonbase.fragment.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import lib.util.DisplayUtil;

/**
 * The main screen's "following" tab: the anchors the user follows who are live now
 * (live/list/follow), loaded each time the tab shows.
 */
public class AttentionFragment extends BaseFragment {
    private LiveUserView_A liveUserView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Subscribed for the fragment's whole life, so a reply that arrives while the view is gone
        // is still received and then dropped.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_attention);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        liveUserView = findViewById(R.id.liveUserView);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        liveUserView.setActivity(getActivity());
        liveUserView.setFixHeight(DisplayUtil.getDisplayMetrics(getActivity()).widthPixels);
    }

    @Override
    protected void onResumed() {
        load();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            load();
        }
    }

    private void load() {
        // No parameters are sent, and nothing tracks whether a load is already running.
        HttpManager.getInstance(getActivity().getApplication()).postAsync(ApiUrls.BASE_URL + ApiUrls.V4 + ApiUrls.LIVE_LIST_FOLLOW,
                null, new AttentionLiveCallback());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowedLive(AttentionLiveData data) {
        // The reply can arrive after the view was destroyed.
        if (getView() == null) {
            return;
        }
        // Null means the load failed; an empty list still goes to the view.
        if (data.list == null) {
            showToastShort(data.msg);
            return;
        }
        liveUserView.setData(data.list);
    }
}
