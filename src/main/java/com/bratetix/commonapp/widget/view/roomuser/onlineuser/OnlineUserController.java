package com.bratetix.commonapp.widget.view.roomuser.onlineuser;

import android.support.v7.widget.RecyclerView;

import com.bratetix.commonapp.module.common.adapter.ListRefreshCallback;
import com.bratetix.commonapp.pojo.user.roomuser.RoomUser;
import com.bratetix.commonapp.widget.view.roomuser.RoomUserAdapter;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.recyclerview.LinearLayoutManager;

/**
 * Shows the room's online users a page at a time: page 1 replaces the list, a later page is
 * appended; scrolling to the end asks the refresh callback for the next page.
 */
public class OnlineUserController {
    private final BaseActivity activity;
    private int itemType;
    private ArrayList<RoomUser> users;
    private MyRecyclerView recyclerView;
    private OnlineUserListener listener;
    private ListRefreshCallback refreshCallback;
    private RoomUserAdapter adapter;
    /** Whether the last page was full, so a next one may follow. */
    private boolean hasMore;

    public OnlineUserController(BaseActivity activity) {
        this.activity = activity;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setUsers(ArrayList<RoomUser> users) {
        this.users = users;
    }

    public void setRecyclerView(MyRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setListener(OnlineUserListener listener) {
        this.listener = listener;
    }

    public void setRefreshCallback(ListRefreshCallback refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    public void init() {
        adapter = new RoomUserAdapter(activity, users);
        adapter.setListener(listener);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (dy > 0 && hasMore && refreshCallback != null && !rv.canScrollVertically(1)) {
                    hasMore = false;
                    refreshCallback.onLoadMore();
                }
            }
        });
    }

    /**
     * A page arrived: page 1 (firstPage) replaces cur, another is appended. A full page (size
     * users) lets the next one load.
     */
    public void onUsersLoaded(PullLayout pullLayout, ArrayList<RoomUser> cur, int page, int size, int firstPage, ArrayList<RoomUser> fresh) {
        if (pullLayout != null) {
            pullLayout.finishRefresh();
        }
        if (page == firstPage) {
            cur.clear();
        }
        if (fresh != null) {
            cur.addAll(fresh);
        }
        hasMore = fresh != null && fresh.size() >= size;
        adapter.notifyDataSetChanged();
    }
}
