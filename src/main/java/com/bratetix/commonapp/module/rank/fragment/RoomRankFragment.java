/*
 * Shows one room rank as a pull-to-refresh list, with a row of period tabs above it, and talks to
 * its data only through the EventBus. afterOnCreate builds the tabs, takes the selected one and
 * calls load. load asks RankListHelper for the first page for this fragment's kind. The answer
 * returns as RoomRankData and RankListViewHelper merges it into mList. Tab taps arrive as
 * RoomRankSubItemSelectData, pulls as refreshes, and each one reloads with the current tab. Every
 * registered room rank fragment receives the same events, so both handlers drop any event whose
 * kind differs from this one's.
 */
package com.bratetix.commonapp.module.rank.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.helper.rank.RankListHelper;
import com.bratetix.commonapp.helper.rank.RankListViewHelper;
import com.bratetix.commonapp.module.rank.data.RoomRankData;
import com.bratetix.commonapp.module.rank.subtopview.RankSubTopListHelper;
import com.bratetix.commonapp.module.rank.subtopview.RankSubTopView;
import com.bratetix.commonapp.module.rank.subtopview.RoomRankSubItemSelectData;
import com.bratetix.commonapp.pojo.rank.list.RankItem;
import com.bratetix.commonapp.pojo.rank.top.RankTopItem;
import com.bratetix.commonbase.fragment.base.BaseFragment;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;

/**
 * One rank of a room (its kind), with day/week/month/total tabs over the list. The rank is the
 * anchor's room (userid), or for the voice rooms' new rank the room number.
 */
@SuppressLint("ValidFragment")
public abstract class RoomRankFragment extends BaseFragment {
    /**
     * Every load asks for page 0 with PAGENUM items, and foot pulls are off, so later pages are
     * never requested.
     */
    private static final int STARTPAGE = 0;
    private static final int PAGENUM = 100;

    /**
     * The rank key, such as "room_co" or "room_meili". It filters incoming events and becomes the
     * tab view's top mode, so tab taps come back tagged with it.
     */
    private final String kind;
    private RankSubTopView rankSubTopView;
    private PullLayout pullView;
    private MyRecyclerView rv_list;
    private TextView tv_empty;
    private final ArrayList<RankItem> mList = new ArrayList<>();
    private RankListHelper listHelper;
    private RankListViewHelper viewHelper;
    /**
     * The tab whose type goes with each load; it is replaced on every tab tap for this kind.
     */
    private RankTopItem mSelectedTop;
    /**
     * Subclasses must set this before afterOnCreate runs; when true, the last tab (total) is
     * dropped.
     */
    protected boolean hideTotal;

    protected RoomRankFragment(String kind) {
        this.kind = kind;
    }

    /** The anchor's userid the rank is of, or null when it is asked by room number. */
    protected abstract String rankUserid();

    /** The room number the rank is of, or null when it is asked by the anchor's userid. */
    protected abstract String rankRoomNumber();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The subscription runs from onCreate to onDestroy, longer than the view lives, which is
        // why onRankList checks getView.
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
        setContentView(R.layout.fragment_room_rank);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        rankSubTopView = findViewById(R.id.rankSubTopView);
        pullView = findViewById(R.id.pullView);
        rv_list = findViewById(R.id.rv_list);
        tv_empty = findViewById(R.id.tv_empty);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        pullView.setPullableView(rv_list);
        pullView.setCanPullFoot(false);
        viewHelper = new RankListViewHelper(getActivity());
        viewHelper.setShowMode(1);
        // The helper gets mList itself, so the list it displays and the list onLoadResult fills
        // are the same object.
        viewHelper.setList(mList);
        viewHelper.setRecyclerView(rv_list);
        viewHelper.initRecyclerView();
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        pullView.setPullListener(new PullLayout.OnPullListener() {
            @Override
            public void onRefresh(PullLayout layout) {
                load();
            }
        });
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        ArrayList<RankTopItem> items = RankSubTopListHelper.periodItems(getActivity());
        if (hideTotal) {
            // periodItems puts the total tab last and builds a new list on each call, so this
            // drops exactly that tab and affects no other screen.
            items.remove(items.size() - 1);
        }
        // Must be set before any tap can happen, so each RoomRankSubItemSelectData carries this
        // fragment's kind.
        rankSubTopView.setTopMode(kind);
        rankSubTopView.setSubTopItems(getActivity(), items);
        mSelectedTop = rankSubTopView.getSelectedTop();
        load();
    }

    private void load() {
        if (listHelper == null) {
            listHelper = new RankListHelper(getActivity().getApplication());
        }
        // Both ids are passed; the subclass returns null for the one it doesn't use.
        listHelper.loadRoomRank(kind, mSelectedTop.type, STARTPAGE, PAGENUM, rankUserid(), rankRoomNumber());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopItemClick(RoomRankSubItemSelectData data) {
        // Taps on tab views that belong to other room rank fragments are ignored.
        if (!kind.equals(data.mode)) {
            return;
        }
        mSelectedTop = data.item;
        load();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRankList(RoomRankData data) {
        // A result for another kind, or one that arrives after the view is gone, is dropped.
        if (!kind.equals(data.kind) || getView() == null) {
            return;
        }
        // A failed load shows msg but still goes on to onLoadResult, passing the null list.
        if (data.list == null) {
            showToastShort(data.msg);
        }
        viewHelper.onLoadResult(pullView, mList, STARTPAGE, PAGENUM, STARTPAGE, data.list);
        // The empty text depends on mList after the merge, not on data.list.
        tv_empty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
