/*
 * Each subclass only names a server path, and this class does the rest. Pages are requested with
 * page and num, plus gender under an active filter. The reply comes back as a BefriendListData on
 * EventBus. onUserList keeps only events whose path matches listPath(), since every make-friends
 * tab subscribes to the same event type. The first page replaces mUsers, later pages are appended,
 * and pageNo follows the last page received.
 */
package com.bratetix.commonapp.module.befriend.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.module.search.SearchParams;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.util.HttpManager;
import com.bratetix.commonbase.fragment.base.BaseFragment;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

import lib.okhttp.simple.RequestParam;
import lib.pulllayout.PullLayout;
import lib.recyclerview.GridLayoutManager;
import lib.recyclerview.LinearLayoutManager;

/**
 * A make-friends tab: a paged list of users from the server path listPath(), as a grid or a list
 * (argument "is_grid", flipped by the "change_list_mode" event), filtered by the search params
 * while their filter is on. Shown again, it reloads with the params it was given. A user opens
 * their profile.
 */
public abstract class UserListFragment extends BaseFragment {
    /**
     * Page numbers start at 0. PAGENUM rows are asked for per page, and a full page means more may
     * follow.
     */
    private static final int STARTPAGE = 0;
    private static final int PAGENUM = 30;

    private SearchParams mParams;
    private boolean isGrid;
    /**
     * Moved only by a successful answer, so a failed load-more asks for the same next page again.
     */
    private int pageNo = STARTPAGE;
    /**
     * The adapter holds this same list; it is cleared and filled in place, never replaced.
     */
    private final ArrayList<User> mUsers = new ArrayList<>();
    private BefriendUserAdapter adapter;

    private PullLayout pullView;
    private MyRecyclerView rv_list;
    private TextView tv_empty;

    /** The list's path under v4/, e.g. ApiUrls.PERSON_NEARBY. */
    protected abstract String listPath();

    public void setParams(SearchParams params) {
        this.mParams = params;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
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
        setContentView(R.layout.fragment_befriend_list);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        pullView = findViewById(R.id.pullView);
        rv_list = findViewById(R.id.rv_list);
        tv_empty = findViewById(R.id.tv_empty);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        pullView.setPullableView(rv_list);
        adapter = new BefriendUserAdapter(getActivity(), mUsers);
        readMode();
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        pullView.setPullListener(new PullLayout.OnPullListener() {
            @Override
            public void onRefresh(PullLayout layout) {
                load(STARTPAGE);
            }

            @Override
            public void onLoadMore(PullLayout layout) {
                load(pageNo + 1);
            }
        });
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        load(STARTPAGE);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The view may not exist yet. Showing the tab again also resets a mode flipped by the
        // event back to the argument's mode.
        if (!hidden && getView() != null) {
            readMode();
            load(STARTPAGE);
        }
    }

    private void readMode() {
        Bundle args = getArguments();
        setGrid(args != null && args.getBoolean("is_grid"));
    }

    private void setGrid(boolean grid) {
        isGrid = grid;
        adapter.setGrid(grid);
        // Three columns in grid mode. Setting the adapter again after the new manager rebinds
        // every row with the new view type.
        rv_list.setLayoutManager(grid ? new GridLayoutManager(getActivity(), 3) : new LinearLayoutManager(getActivity()));
        rv_list.setAdapter(adapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListModeChange(String tag) {
        // Any String posted on the bus arrives here. The adapter check skips the flip before views
        // exist, and every live tab flips together.
        if ("change_list_mode".equals(tag) && adapter != null) {
            setGrid(!isGrid);
        }
    }

    private void load(int page) {
        RequestParam params = new RequestParam();
        params.add("page", String.valueOf(page));
        params.add("num", String.valueOf(PAGENUM));
        // Gender is sent only while the filter is on and a gender is chosen.
        if (mParams != null && mParams.isFilterOn && mParams.gender != null) {
            params.add("gender", mParams.gender);
        }
        HttpManager.getInstance(getActivity().getApplication()).postAsync(ApiUrls.BASE_URL + ApiUrls.V4 + listPath(), params,
                new BefriendListCallback(listPath(), page));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserList(BefriendListData data) {
        if (!listPath().equals(data.path) || getView() == null) {
            return;
        }
        // The pull ends before the failure check, so a failed load does not leave the spinner
        // running.
        pullView.finishRefresh();
        if (data.list == null) {
            showToastShort(data.msg);
            return;
        }
        pageNo = data.page;
        if (data.page == STARTPAGE) {
            mUsers.clear();
        }
        mUsers.addAll(data.list);
        adapter.notifyDataSetChanged();
        // Example: page 0 returns 30 users, so load-more stays on; page 1 returns 12, giving 42
        // rows and switching it off.
        pullView.setCanPullFoot(data.list.size() >= PAGENUM);
        tv_empty.setVisibility(mUsers.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
