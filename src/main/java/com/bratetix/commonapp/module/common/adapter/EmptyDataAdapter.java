/*
 * Binds each EmptyData to a placeholder row. Its text, height, background and tap handling are set
 * at bind time from whatever views, bitmap and listener the owner has set by then. The height
 * comes from the main view's current height less the bottom view's, so rows only fill the space
 * once those views have been laid out.
 */
package com.bratetix.commonapp.module.common.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.adapter.base.BaseAdapter;

import java.util.ArrayList;

/**
 * What a list shows while it has no rows: one placeholder per EmptyData, "loading" (status 0) or
 * "nothing here" (1), filling the list's view (less the bottom view's height), on the background
 * bitmap when one is set. A tap on it goes to the EmptyClickListener.
 */
public class EmptyDataAdapter extends BaseAdapter<EmptyDataAdapter.Holder, EmptyData> {

    private View mainView;
    private View bottomHeightView;
    private Bitmap bgBitmap;
    private EmptyClickListener emptyClickListener;
    private int nowModule;

    public EmptyDataAdapter(Activity activity, ArrayList<EmptyData> list) {
        super(activity, list);
    }

    /**
     * The screen part showing the list (a number of the caller's own).
     */
    public void setNowModule(int nowModule) {
        this.nowModule = nowModule;
    }

    public void setMainView(View mainView) {
        this.mainView = mainView;
    }

    public void setBottomHeightView(View bottomHeightView) {
        this.bottomHeightView = bottomHeightView;
    }

    public void setBgbitmap(Bitmap bgBitmap) {
        this.bgBitmap = bgBitmap;
    }

    public void setEmptyClickListener(EmptyClickListener emptyClickListener) {
        this.emptyClickListener = emptyClickListener;
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(getContext()).inflate(R.layout.item_empty_data, parent, false);
    }

    @Override
    protected Holder createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return new Holder(itemView);
    }

    @Override
    protected void afterBindViewHolder(Holder holder, int position) {
        EmptyData data = getItem(position);
        // Any status other than 0 shows the nothing-here text.
        holder.tv_empty.setText(data.status == 0 ? R.string.empty_data_loading : R.string.empty_data_none);
        // Example: a main view 1600 px high above a 120 px bottom view gives 1480; without a main
        // view the value is 0.
        int height = mainView == null ? 0 : mainView.getHeight();
        if (bottomHeightView != null) {
            height -= bottomHeightView.getHeight();
        }
        // Zero or less, as before layout, keeps the height from the row's layout.
        if (height > 0) {
            holder.itemView.getLayoutParams().height = height;
        }
        // Cleared when no bitmap is set, so a recycled row does not keep an earlier background.
        holder.itemView.setBackground(bgBitmap == null ? null : new BitmapDrawable(getContext().getResources(), bgBitmap));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, so a listener set after binding still receives the tap.
                if (emptyClickListener != null) {
                    emptyClickListener.onEmptyClick();
                }
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView tv_empty;

        Holder(View itemView) {
            super(itemView);
            tv_empty = itemView.findViewById(R.id.tv_empty);
        }
    }
}
