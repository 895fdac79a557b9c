/*
 * Binds the hot list rows for HotListFragment. The adapter reads LiveItem objects from the list it
 * was given, which is the fragment's own items list, so it needs no copy of its own. Each bound
 * row shows the anchor's nickname and sends a tap to LiveItemOpener.
 */
package com.bratetix.commonapp.module.main;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.helper.live.LiveItemOpener;
import com.bratetix.commonapp.pojo.livelist.LiveItem;
import com.bratetix.commonbase.adapter.base.BaseAdapter;

import java.util.List;

/**
 * One row per live show: the anchor's name; a tap enters the room.
 */
class HotListAdapter extends BaseAdapter<HotListAdapter.HotHolder, LiveItem> {

    HotListAdapter(Context context, List<LiveItem> list) {
        super(context, list);
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the RecyclerView can attach the row itself while parent still
        // supplies the layout params.
        return LayoutInflater.from(getContext()).inflate(R.layout.item_hot_live, parent, false);
    }

    @Override
    protected HotHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return new HotHolder(itemView);
    }

    @Override
    protected void afterBindViewHolder(HotHolder holder, int position) {
        // The item is captured final, so the click opens the item this row was bound to. Rebinding
        // the row replaces the listener.
        final LiveItem item = getItem(position);
        // A LiveItem without anchor shows an empty name instead of failing.
        holder.tv_name.setText(item.anchor == null ? "" : item.anchor.nickname);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the adapter to be built with an Activity context.
                // HotListFragment passes its getContext(), which is its host activity.
                LiveItemOpener.open((Activity) getContext(), item);
            }
        });
    }

    static class HotHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder, so binding does not search the view tree again.
         */
        final TextView tv_name;

        HotHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }
}
