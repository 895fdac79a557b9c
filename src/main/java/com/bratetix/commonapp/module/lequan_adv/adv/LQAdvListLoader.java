/*
 * Binds LQAdvItem rows into a recycler view, each showing a nickname, and reports the tapped row's
 * userid to a select listener. setItems and setRecyclerView must come before init, because init
 * builds the adapter over the current items and attaches it. updateItems and refresh need init to
 * have run, because both notify that adapter. updateItems rewrites the given list in place before
 * notifying.
 */
package com.bratetix.commonapp.module.lequan_adv.adv;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.lequan_adv.adv.adapter.LQAdvUserSelectListener;
import com.bratetix.commonapp.pojo.lequan_adv.LQAdvItem;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.commonbase.adapter.base.BaseAdapter;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.recyclerview.LinearLayoutManager;

/**
 * Shows the users of an LQ advert in a list; a tap tells the select listener.
 */
public class LQAdvListLoader {
    private final BaseActivity activity;
    private int mode;
    /**
     * Handed to the adapter at init; a later setItems changes only this field, not the list given
     * to the adapter.
     */
    private ArrayList<LQAdvItem> items;
    private MyRecyclerView recyclerView;
    /**
     * May be null, in which case taps are ignored.
     */
    private LQAdvUserSelectListener selectListener;
    private ItemAdapter adapter;

    public LQAdvListLoader(BaseActivity activity) {
        this.activity = activity;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setItems(ArrayList<LQAdvItem> items) {
        this.items = items;
    }

    public void setRecyclerView(MyRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setUserSelectListener(LQAdvUserSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * recyclerView must already be set; a null one throws here.
     */
    public void init() {
        adapter = new ItemAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
    }

    /** Replaces cur with fresh. */
    public void updateItems(ArrayList<LQAdvItem> cur, ArrayList<LQAdvItem> fresh) {
        // The list is changed in place. For example, cur [a, b] with fresh null becomes empty and
        // the view is redrawn empty.
        cur.clear();
        if (fresh != null) {
            cur.addAll(fresh);
        }
        refresh();
    }

    public void refresh() {
        // Rebinds every row; adapter is null until init, so calling this earlier throws.
        adapter.notifyDataSetChanged();
    }

    private class ItemAdapter extends BaseAdapter<ItemHolder, LQAdvItem> {
        ItemAdapter() {
            super(activity, items);
        }

        @Override
        public View createItemView(ViewGroup parent, int viewType) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_room_user_row, parent, false);
        }

        @Override
        protected ItemHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
            return new ItemHolder(itemView);
        }

        @Override
        protected void afterBindViewHolder(ItemHolder holder, int position) {
            // The item is captured per bind, so a recycled row reports the userid of the item it
            // now shows.
            final LQAdvItem item = getItem(position);
            holder.nameView.setText(item.nickname);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so one set after binding still receives
                    // taps.
                    if (selectListener != null) {
                        selectListener.onUserSelected(item.userid);
                    }
                }
            });
        }
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView nameView;

        ItemHolder(View itemView) {
            super(itemView);
            // The name view is looked up once per holder and reused on each bind.
            nameView = itemView.findViewById(R.id.tv_row_name);
        }
    }
}
