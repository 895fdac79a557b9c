package com.bratetix.commonapp.module.message.activity.labahall;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.pojo.laba.LaBaItemData;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonbase.adapter.base.BaseAdapter;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.recyclerview.LinearLayoutManager;
import lib.util.ListUtil;

/**
 * Shows the laba messages; tapping one opens its sender's room, or the sender's profile.
 */
class LaBaListViewHelper {
    private final Activity activity;
    private int listType;
    private ArrayList<LaBaItemData> list;
    private MyRecyclerView recyclerView;
    private ItemAdapter adapter;

    LaBaListViewHelper(Activity activity) {
        this.activity = activity;
    }

    void setListType(int listType) {
        this.listType = listType;
    }

    void setList(ArrayList<LaBaItemData> list) {
        this.list = list;
    }

    void setRecyclerView(MyRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    void initRecyclerView() {
        adapter = new ItemAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Shows result in place of what list held, and ends the pull.
     */
    void onRefreshResult(PullLayout pullView, ArrayList<LaBaItemData> list, ArrayList<LaBaItemData> result) {
        if (result != list) {
            list.clear();
            if (!ListUtil.isEmptyOrNull(result)) {
                list.addAll(result);
            }
        }
        adapter.notifyDataSetChanged();
        pullView.finishRefresh();
    }

    private class ItemAdapter extends BaseAdapter<ItemHolder, LaBaItemData> {
        ItemAdapter() {
            super(activity, list);
        }

        @Override
        public View createItemView(ViewGroup parent, int viewType) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_laba, parent, false);
        }

        @Override
        protected ItemHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
            return new ItemHolder(itemView);
        }

        @Override
        protected void afterBindViewHolder(ItemHolder holder, int position) {
            final LaBaItemData item = getItem(position);
            if (item.user != null) {
                holder.tv_nick.setText(item.user.nickname);
                ImageLoader.loadImage(getContext(), holder.iv_avatar, ApiUrls.getAvatarByUid(item.user.id, item.user.update_avatar_time));
            }
            holder.tv_content.setText(item.text);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LabaListHelper.openLaBaItem(activity, item);
                }
            });
        }
    }

    private static class ItemHolder extends RecyclerView.ViewHolder {
        final ImageView iv_avatar;
        final TextView tv_nick;
        final TextView tv_content;

        ItemHolder(View itemView) {
            super(itemView);
            iv_avatar = itemView.findViewById(R.id.iv_avatar);
            tv_nick = itemView.findViewById(R.id.tv_nick);
            tv_content = itemView.findViewById(R.id.tv_content);
        }
    }
}
