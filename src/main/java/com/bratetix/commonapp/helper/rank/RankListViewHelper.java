package com.bratetix.commonapp.helper.rank;

import android.app.Activity;
import android.graphics.Bitmap;

import com.bratetix.commonapp.pojo.rank.list.RankItem;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.recyclerview.LinearLayoutManager;

/**
 * Shows a rank list in a recycler view: rank, avatar, nickname, the coins counted and whether the
 * signed-in user follows the row's user. A row opens that user's profile. The list given to
 * setList is the one shown: refill it and call notifyDataSetChanged, or hand pages to onLoadResult.
 */
public class RankListViewHelper {
    private final Activity activity;
    private int listType;
    private int rankType;
    /** 1: the coins counted are shown on each row. */
    private int showMode;
    private ArrayList<RankItem> list;
    private MyRecyclerView recyclerView;
    private RankListAdapter adapter;
    private Bitmap topBitmap;

    public RankListViewHelper(Activity activity) {
        this.activity = activity;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public void setRankType(int rankType) {
        this.rankType = rankType;
    }

    public void setShowMode(int showMode) {
        this.showMode = showMode;
    }

    public void setList(ArrayList<RankItem> list) {
        this.list = list;
    }

    public void setRecyclerView(MyRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * The picture behind the top ranks; null lets it go.
     */
    public void setTopBitmap(Bitmap topBitmap) {
        this.topBitmap = topBitmap;
    }

    public void initRecyclerView() {
        adapter = new RankListAdapter(activity, list, showMode == 1);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Takes a loaded page into the shown list: the start page replaces it, a later page is added.
     * A failed load (page null) keeps what is shown. Ends the pull either way.
     */
    public void onLoadResult(PullLayout pullView, ArrayList<RankItem> shown, int pageNo, int pageNum, int startPage,
                             ArrayList<RankItem> page) {
        if (page != null) {
            if (pageNo == startPage) {
                shown.clear();
            }
            shown.addAll(page);
            pullView.setCanPullFoot(page.size() >= pageNum);
        }
        notifyDataSetChanged();
        pullView.finishRefresh();
    }

    public void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
