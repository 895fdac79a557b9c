/*
 * Binds User items from the list given to the base adapter to one of two row layouts, chosen by
 * the grid flag for the whole adapter. A tap starts the profile screen through ActivityRegistry
 * with the tapped user's id. Switching the flag alone does not redraw anything; the owner must
 * rebind the rows, as UserListFragment does by attaching the adapter again.
 */
package com.bratetix.commonapp.module.befriend.fragment;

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
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.route.ActivityRegistry;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonbase.adapter.base.BaseAdapter;

import java.util.ArrayList;

/**
 * Users as grid cells or list rows: avatar, nickname and how far away they are. A user opens their
 * profile.
 */
public class BefriendUserAdapter extends BaseAdapter<BefriendUserAdapter.Holder, User> {
    private final Activity activity;
    private boolean grid;

    public BefriendUserAdapter(Activity activity, ArrayList<User> users) {
        super(activity, users);
        this.activity = activity;
    }

    public void setGrid(boolean grid) {
        this.grid = grid;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row gets the same type, 1 for grid and 0 for list, so one adapter never mixes
        // layouts.
        return grid ? 1 : 0;
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(getContext()).inflate(viewType == 1 ? R.layout.item_befriend_grid : R.layout.item_befriend_list,
                parent, false);
    }

    @Override
    protected Holder createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return new Holder(itemView);
    }

    @Override
    protected void afterBindViewHolder(Holder holder, int position) {
        final User user = getItem(position);
        // The avatar URL is built from the user's id and the avatar's update time.
        ImageLoader.loadImage(getContext(), holder.iv_avatar, ApiUrls.getAvatarByUid(user.id, user.update_avatar_time));
        holder.tv_name.setText(user.nickname);
        holder.tv_info.setText(user.getFormatDistance1());
        // A new listener on each bind captures this row's user, so a recycled view opens the user
        // now bound to it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("USERID", user.id);
                ActivityRegistry.getActivity(ActivityRegistry.USER_INFO_ACTIVITY).startActivity(activity, intent);
            }
        });
    }

    /**
     * Both layouts must contain iv_avatar, tv_name and tv_info, since one holder serves both.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView iv_avatar;
        final TextView tv_name;
        final TextView tv_info;

        Holder(View itemView) {
            super(itemView);
            iv_avatar = itemView.findViewById(R.id.iv_avatar);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_info = itemView.findViewById(R.id.tv_info);
        }
    }
}
