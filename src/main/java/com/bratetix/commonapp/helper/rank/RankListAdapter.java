/*
 * Binds rank items into item_rank rows. The shown rank comes from the row position, not from the
 * item, so the list must already be in rank order. Each row shows the consumer's name, avatar and
 * follow mark, and shows its total only when showValue is set. A tap opens the user-info screen
 * registered in ActivityRegistry, passing the user's id.
 */
package com.bratetix.commonapp.helper.rank;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.pojo.rank.list.RankItem;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.route.ActivityRegistry;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonbase.adapter.base.BaseAdapter;

import java.util.ArrayList;

/**
 * Rank rows; a row opens its user's profile.
 */
class RankListAdapter extends BaseAdapter<RankListAdapter.Holder, RankItem> {
    /**
     * Kept because the row's tap starts the profile screen from this activity.
     */
    private final Activity activity;
    /**
     * One switch for the whole list: either every row shows its total or none does.
     */
    private final boolean showValue;

    RankListAdapter(Activity activity, ArrayList<RankItem> list, boolean showValue) {
        super(activity, list);
        this.activity = activity;
        this.showValue = showValue;
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(getContext()).inflate(R.layout.item_rank, parent, false);
    }

    @Override
    protected Holder createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return new Holder(itemView);
    }

    @Override
    protected void afterBindViewHolder(Holder holder, int position) {
        // Each item must return a user here, since its fields are read without a null check.
        final User user = getItem(position).getConsumer();
        // Turns the position into a 1-based rank: the first row (position 0) shows 1 and the fifth
        // shows 5.
        holder.tv_rank.setText(String.valueOf(position + 1));
        holder.tv_name.setText(user.nickname);
        // The avatar address is built from the user id and update_avatar_time.
        ImageLoader.loadImage(getContext(), holder.iv_avatar, ApiUrls.getAvatarByUid(user.id, user.update_avatar_time));
        // The text is filled in even when the next line hides the view.
        holder.tv_value.setText(getContext().getString(R.string.rank_value, getItem(position).total));
        holder.tv_value.setVisibility(showValue ? View.VISIBLE : View.GONE);
        holder.tv_follow.setVisibility(user.is_follow ? View.VISIBLE : View.GONE);
        // The listener is set again on every bind, so a recycled row opens the profile of the user
        // it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The profile screen reads the user to show from the "USERID" extra.
                intent.putExtra("USERID", user.id);
                ActivityRegistry.getActivity(ActivityRegistry.USER_INFO_ACTIVITY).startActivity(activity, intent);
            }
        });
    }

    /**
     * Looks up the row's views once when it is created, so binding does not search the layout
     * again.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView tv_rank;
        final ImageView iv_avatar;
        final TextView tv_name;
        final TextView tv_value;
        final TextView tv_follow;

        Holder(View itemView) {
            super(itemView);
            tv_rank = itemView.findViewById(R.id.tv_rank);
            iv_avatar = itemView.findViewById(R.id.iv_avatar);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_value = itemView.findViewById(R.id.tv_value);
            tv_follow = itemView.findViewById(R.id.tv_follow);
        }
    }
}
