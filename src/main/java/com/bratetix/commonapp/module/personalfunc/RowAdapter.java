/*
 * Binds Row values into item_row_personal views. Each row shows its text, and its action button
 * only when the row has action text, enabled as the row says. Taps on the whole row and on the
 * button both go to the one RowListener, identified by position; RowListActivity is that listener
 * for its lists.
 */
package com.bratetix.commonapp.module.personalfunc;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.adapter.base.BaseAdapter;

import java.util.List;

/**
 * The rows of the personal centre's lists (props, shop, records, exchanges, choosers): a text and
 * an optional action button. Taps on a row and on its button go to the listener.
 */
public class RowAdapter extends BaseAdapter<RowAdapter.Holder, RowAdapter.Row> {

    /**
     * One row: its text, and its button's text (null for none) and whether the button can be
     * pressed.
     */
    public static class Row {
        public final String text;
        /**
         * Null hides the button; an empty string still shows it.
         */
        public final String action;
        public final boolean actionEnabled;

        public Row(String text, String action, boolean actionEnabled) {
            this.text = text;
            this.action = action;
            this.actionEnabled = actionEnabled;
        }
    }

    public interface RowListener {
        void onRowClick(int position);

        void onActionClick(int position);
    }

    private final RowListener listener;

    public RowAdapter(Context context, List<Row> rows, RowListener listener) {
        super(context, rows);
        this.listener = listener;
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(getContext()).inflate(R.layout.item_row_personal, parent, false);
    }

    @Override
    protected Holder createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return new Holder(itemView);
    }

    @Override
    protected void afterBindViewHolder(Holder holder, final int position) {
        Row row = getItem(position);
        holder.tv_item.setText(row.text);
        // Visibility is set on every bind because holders are reused: a row without an action must
        // hide a button that an earlier row made visible.
        holder.tv_action.setVisibility(row.action == null ? View.GONE : View.VISIBLE);
        holder.tv_action.setText(row.action);
        // A disabled button does not fire its click listener, so onActionClick only comes from
        // rows with actionEnabled true.
        holder.tv_action.setEnabled(row.actionEnabled);
        // Listeners are replaced on each bind and capture the bound position, so a tap reports the
        // position the row had when it was last bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no null check, so the listener given to the constructor must not be
                // null.
                listener.onRowClick(position);
            }
        });
        holder.tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onActionClick(position);
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView tv_item;
        final TextView tv_action;

        Holder(View itemView) {
            super(itemView);
            tv_item = itemView.findViewById(R.id.tv_item);
            tv_action = itemView.findViewById(R.id.tv_action);
        }
    }
}
