/*
 * Binds charge packages into item_row_personal rows. The constructor reads the balance name and
 * the charge rate once from the caches. Each bind multiplies a package's balance by the rate to
 * get its coin count, and falls back to the raw text when the balance is not a whole number.
 * Selection belongs to the BalanceItemClickListener; this adapter only shows item.selected and
 * reports taps.
 */
package com.bratetix.commonapp.module.personalfunc.balance.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.pay.PriceCache;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.pojo.balance.BalanceItem;
import com.bratetix.commonbase.adapter.base.BaseAdapter;

import java.util.ArrayList;

/**
 * The charge packages: the coins each buys (its RMB price times the config's charge rate) and its
 * price; the selected one is marked.
 */
public class BalanceAdapter extends BaseAdapter<BalanceAdapter.Holder, BalanceItem> {

    private BalanceItemClickListener itemClick;
    private final String balanceName;
    /**
     * The rate is read once at construction, so a later change in the cache does not reach this
     * adapter.
     */
    private final long rate;

    public BalanceAdapter(Activity activity, ArrayList<BalanceItem> list) {
        super(activity, list);
        balanceName = TxtCache.getCache(activity.getApplication()).balance_name;
        rate = parseRate(PriceCache.getCache(activity.getApplication()).chongzhi_bili);
    }

    public void setItemClick(BalanceItemClickListener itemClick) {
        this.itemClick = itemClick;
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
        BalanceItem item = getItem(position);
        String coins;
        try {
            // For example, balance "6" with rate 10 gives "60". A product past the long range
            // wraps without an error.
            coins = String.valueOf(Long.parseLong(item.balance) * rate);
        } catch (NumberFormatException e) {
            // A balance such as "6.5" is not a long, so the raw text is shown as the coin count,
            // without the rate applied.
            coins = item.balance;
        }
        holder.tv_item.setText(getContext().getString(R.string.balance_item_format, coins, balanceName, item.balance));
        // The selected state is set on every bind so a reused view does not keep an earlier row's
        // mark.
        holder.itemView.setSelected(item.selected);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps do nothing.
                if (itemClick != null) {
                    itemClick.onItemClick(position);
                }
            }
        });
    }

    private static long parseRate(String rate) {
        try {
            return Long.parseLong(rate);
        } catch (NumberFormatException e) {
            // A null or non-numeric rate falls back to 1, so the coin count equals the price.
            return 1;
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView tv_item;

        Holder(View itemView) {
            super(itemView);
            tv_item = itemView.findViewById(R.id.tv_item);
        }
    }
}
