/*
 * Adapts a caller-owned list to a RecyclerView by splitting view holder creation into two subclass
 * steps: onCreateViewHolder first asks createItemView for the item view, then hands it to
 * createViewHolder, and onBindViewHolder passes straight to afterBindViewHolder. The list is kept
 * by reference, so changes the caller makes to it show up after the usual notify calls.
 */
package com.bratetix.commonbase.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter over a list the caller owns: a subclass makes the item view
 * (createItemView), wraps it (createViewHolder) and fills it (afterBindViewHolder).
 */
public abstract class BaseAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH> {

    private final Context context;
    private final List<T> datas;

    public BaseAdapter(Context context, List<T> datas) {
        this.context = context;
        this.datas = datas;
    }

    public abstract View createItemView(ViewGroup parent, int viewType);

    protected abstract VH createViewHolder(ViewGroup parent, View itemView, int viewType);

    protected abstract void afterBindViewHolder(VH holder, int position);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(parent, createItemView(parent, viewType), viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        afterBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView creates and binds no rows for it.
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public List<T> getDatas() {
        return datas;
    }

    public Context getContext() {
        return context;
    }
}
