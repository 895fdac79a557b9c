/*
 * Binds LiveItem records into fixed-width cells showing the anchor's name and avatar badges, and
 * opens the live room when a cell is tapped. The owner must call setSize and setActivity before
 * items bind, since every bind reads the sizes and every tap uses the stored Activity.
 */
package com.bratetix.commonapp.module.attention.sp_live;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.helper.live.LiveItemOpener;
import com.bratetix.commonapp.pojo.livelist.LiveItem;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonbase.adapter.base.BaseAdapter;

import java.util.ArrayList;

/**
 * 在直播
 * */
public class LiveAdapter extends BaseAdapter<LiveHolder, LiveItem> {
    /**
     * Pixel width written into each cell's root layout params; stays 0 until setSize runs.
     */
    private int itemW;
    private int itemH;
    private Activity mActivity;
    private int itemIconSize;

    public LiveAdapter(Context context, ArrayList<LiveItem> list) {
        super(context, list);
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(getContext()).inflate(R.layout.item_attention_liveuser, parent, false);
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    public void setSize(int w, int h, int iconSize) {
        itemW = w;
        itemH = h;
        this.itemIconSize = iconSize;
    }

    @Override
    protected void afterBindViewHolder(LiveHolder holder, int position) {
        // Sizes are written into the holder's existing layout params on each bind, and the avatar
        // is drawn at 95% of its square container, e.g. itemIconSize 174 gives a 165 x 165 avatar.
        holder.itemView.getLayoutParams().width = itemW;
        holder.avatarRL.getLayoutParams().width = itemIconSize;
        holder.avatarRL.getLayoutParams().height = itemIconSize;
        holder.avatarView.setSize((int) (itemIconSize * 0.95f), (int) (itemIconSize * 0.95f));

        LiveItem item = getItem(position);
        // Tags the LiveItem object itself with the attention-list source string, so the same
        // object later passed to LiveItemOpener carries it.
        item.viewer_source = getContext().getResources().getString(R.string.viewer_source_attention);

        User anchor = item.anchor;

        holder.tv_name.setText(anchor.nickname);
        holder.avatarView.setAvatarUrl(ApiUrls.getAvatarByUid(anchor.id,anchor.update_avatar_time));
        holder.avatarView.setGuiZuLevel(anchor.guizhu);//贵族
        holder.avatarView.setVip(anchor.vip_util,anchor.viplevel);
        // A new listener per bind captures this position's item, so a reused holder opens the item
        // it now shows.
        holder.itemView.setOnClickListener(new LiveItemClickListener(item));
    }

    @Override
    protected LiveHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return new LiveHolder(itemView);
    }

    /**
     * 点击打开直播
     * */
    private class LiveItemClickListener implements View.OnClickListener {
        private LiveItem item;

        public LiveItemClickListener(LiveItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // Opens through the Activity given to setActivity, not the adapter's Context.
            LiveItemOpener.open(mActivity,item);
        }
    }
}
