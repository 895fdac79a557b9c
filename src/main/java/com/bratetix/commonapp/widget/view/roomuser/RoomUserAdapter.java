/*
 * Row adapter for room user lists. createItemView inflates item_room_user, and createViewHolder
 * wraps it in a UserHolder that looks up its four views once. afterBindViewHolder fills them from
 * the RoomUser at that position and sets a click handler that reports the user's id. The listener
 * is read when a row is clicked, so setListener also works after rows are bound.
 */
package com.bratetix.commonapp.widget.view.roomuser;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.pojo.user.roomuser.RoomUser;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.view.roomguizu.GuiZuImgView;
import com.bratetix.commonapp.widget.view.roomuser.onlineuser.OnlineUserListener;
import com.bratetix.commonapp.widget.view.user.LevelView;
import com.bratetix.commonbase.adapter.base.BaseAdapter;

import java.util.List;

/**
 * A room user list's rows: avatar, name, level and noble badge; a tap tells the listener's
 * onUserClick. The online, guard and noble lists use it.
 */
public class RoomUserAdapter extends BaseAdapter<RoomUserAdapter.UserHolder, RoomUser> {
    private OnlineUserListener listener;

    public RoomUserAdapter(Context context, List<RoomUser> users) {
        super(context, users);
    }

    public void setListener(OnlineUserListener listener) {
        this.listener = listener;
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(getContext()).inflate(R.layout.item_room_user, parent, false);
    }

    @Override
    protected UserHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return new UserHolder(itemView);
    }

    @Override
    protected void afterBindViewHolder(UserHolder holder, int position) {
        // final so the click handler below keeps this row's user.
        final RoomUser user = getItem(position);
        holder.nameView.setText(user.nickname);
        holder.levelView.setLevel(user.rank_id);
        holder.guiZuView.setGuiZuLevel(user.guizhu);
        // The avatar address is built from the user id and update_avatar_time, so a new time gives
        // a new address for the same user.
        ImageLoader.loadImage(getContext(), holder.avatarView, ApiUrls.getAvatarByUid(user.userid, user.update_avatar_time));
        // A new handler on each bind replaces the one from the row's earlier use, so a recycled
        // view reports the user it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, a tap does nothing.
                if (listener != null) {
                    listener.onUserClick(user.userid);
                }
            }
        });
    }

    static class UserHolder extends RecyclerView.ViewHolder {
        final ImageView avatarView;
        final TextView nameView;
        final LevelView levelView;
        final GuiZuImgView guiZuView;

        /**
         * The views are found once per holder instead of on every bind.
         */
        UserHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_user_avatar);
            nameView = itemView.findViewById(R.id.tv_user_name);
            levelView = itemView.findViewById(R.id.levelView);
            guiZuView = itemView.findViewById(R.id.iv_user_guizu);
        }
    }
}
