/*
 * Shows a list of room users (the room's nobles) in a RecyclerView. The setters collect the
 * activity's list, listener and view, and init builds a RoomUserAdapter over that list with a
 * vertical linear layout. updateUsers then refills a list in place and tells the adapter. The
 * setters must run before init, and init before updateUsers.
 */
package com.bratetix.commonapp.widget.view.roomguizu;

import com.bratetix.commonapp.pojo.user.roomuser.RoomUser;
import com.bratetix.commonapp.widget.view.roomuser.RoomUserAdapter;
import com.bratetix.commonapp.widget.view.roomuser.onlineuser.OnlineUserListener;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.recyclerview.LinearLayoutManager;

/**
 * Shows the nobles in the room; each answer replaces the list.
 */
public class GuiZuController {
    private final BaseActivity activity;
    private int itemType;
    private ArrayList<RoomUser> users;
    private MyRecyclerView recyclerView;
    private OnlineUserListener listener;
    private RoomUserAdapter adapter;

    public GuiZuController(BaseActivity activity) {
        this.activity = activity;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setUsers(ArrayList<RoomUser> users) {
        this.users = users;
    }

    public void setListener(OnlineUserListener listener) {
        this.listener = listener;
    }

    public void setRecyclerView(MyRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void init() {
        // The adapter gets the users list given to setUsers, so setUsers must come first.
        adapter = new RoomUserAdapter(activity, users);
        adapter.setListener(listener);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Clears cur, then copies fresh into it, so each answer replaces the rows rather than adding
     * to them; a null fresh leaves the list empty. Only the adapter is notified, so rows change
     * only when cur is the list the adapter reads.
     */
    public void updateUsers(ArrayList<RoomUser> cur, ArrayList<RoomUser> fresh) {
        cur.clear();
        if (fresh != null) {
            cur.addAll(fresh);
        }
        adapter.notifyDataSetChanged();
    }
}
