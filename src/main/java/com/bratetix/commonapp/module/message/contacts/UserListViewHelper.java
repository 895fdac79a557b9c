/*
 * A screen gives it the list, the RecyclerView and a view type through the setters, then calls
 * initRecyclerView, which builds the adapter over that list with a LinearLayoutManager. setList
 * must come before initRecyclerView, because the adapter takes the list when it is built.
 * refreshList later swaps the list's contents in place and redraws, so the adapter keeps the same
 * list object throughout. Each row shows the avatar, nickname, contact name and follow state, and
 * a tap opens the profile screen registered as USERINFOACTIVITY.
 */
package com.bratetix.commonapp.module.message.contacts;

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
import com.bratetix.commonapp.pojo.contacts.ContactsItem;
import com.bratetix.commonapp.route.ActivityRegistry;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonbase.adapter.base.BaseAdapter;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.recyclerview.LinearLayoutManager;
import lib.util.ListUtil;

/**
 * Shows the users found behind the phone contacts with whether the user follows them; a tap
 * opens the user's profile.
 */
public class UserListViewHelper {
    private final Activity activity;
    private int viewType;
    private ArrayList<ContactsItem> list;
    private MyRecyclerView recyclerView;
    private ItemAdapter adapter;

    public UserListViewHelper(Activity activity) {
        this.activity = activity;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setList(ArrayList<ContactsItem> list) {
        this.list = list;
    }

    public void setRecyclerView(MyRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Call setRecyclerView first, and setList first too: ItemAdapter's constructor reads the list
     * field when it runs.
     */
    public void initRecyclerView() {
        adapter = new ItemAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Shows result in place of what list held.
     */
    public void refreshList(ArrayList<ContactsItem> list, ArrayList<ContactsItem> result) {
        // The list is cleared and refilled rather than replaced, because the adapter holds this
        // very object, so it must be the list given to setList. Example: rows [a, b] with result
        // [c] become [c]; a null or empty result leaves no rows.
        list.clear();
        if (!ListUtil.isEmptyOrNull(result)) {
            list.addAll(result);
        }
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        // Before initRecyclerView there is no adapter, and the call does nothing.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private class ItemAdapter extends BaseAdapter<ItemHolder, ContactsItem> {
        ItemAdapter() {
            // Passes the outer list field as it stands at this moment.
            super(activity, list);
        }

        @Override
        public View createItemView(ViewGroup parent, int viewType) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_contacts_user, parent, false);
        }

        @Override
        protected ItemHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
            return new ItemHolder(itemView);
        }

        @Override
        protected void afterBindViewHolder(ItemHolder holder, int position) {
            final ContactsItem item = getItem(position);
            // The avatar URL is built by ApiUrls.getAvatarByUid from the userid and
            // update_avatar_time.
            ImageLoader.loadImage(getContext(), holder.iv_avatar, ApiUrls.getAvatarByUid(item.userid, item.update_avatar_time));
            holder.tv_nick.setText(item.nickname);
            holder.tv_name.setText(item.name);
            // is_fav picks the followed or the not-followed label.
            holder.tv_follow.setText(item.is_fav ? R.string.contacts_followed : R.string.contacts_not_followed);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The profile screen gets the user as the "USERID" extra and is found by name
                    // in ActivityRegistry rather than by class.
                    Intent intent = new Intent();
                    intent.putExtra("USERID", item.userid);
                    ActivityRegistry.getActivity("USERINFOACTIVITY").startActivity(activity, intent);
                }
            });
        }
    }

    private static class ItemHolder extends RecyclerView.ViewHolder {
        final ImageView iv_avatar;
        final TextView tv_nick;
        final TextView tv_name;
        final TextView tv_follow;

        ItemHolder(View itemView) {
            super(itemView);
            iv_avatar = itemView.findViewById(R.id.iv_avatar);
            tv_nick = itemView.findViewById(R.id.tv_nick);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_follow = itemView.findViewById(R.id.tv_follow);
        }
    }
}
