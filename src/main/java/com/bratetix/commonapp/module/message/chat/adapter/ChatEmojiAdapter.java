/*
 * Binds each emoji of the list to a picture cell, built through the BaseAdapter hooks
 * createItemView, createViewHolder and afterBindViewHolder. A tap hands the cell's emoji to the
 * listener set with setEmojiItemListener.
 */
package com.bratetix.commonapp.module.message.chat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.message.chat.emoji.PlistQqEmojiInfo;
import com.bratetix.commonbase.adapter.base.BaseAdapter;

import java.util.ArrayList;

/**
 * The emoji grid: one picture a cell; a tap hands the emoji to the listener.
 */
public class ChatEmojiAdapter extends BaseAdapter<ChatEmojiAdapter.EmojiHolder, PlistQqEmojiInfo> {
    /**
     * Stays null until setEmojiItemListener is called; taps are ignored while it is null.
     */
    private OnEmojiClickListener listener;

    public ChatEmojiAdapter(Context context, ArrayList<PlistQqEmojiInfo> list) {
        super(context, list);
    }

    public void setEmojiItemListener(OnEmojiClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_emoji, parent, false);
    }

    @Override
    protected EmojiHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return new EmojiHolder(itemView);
    }

    @Override
    protected void afterBindViewHolder(EmojiHolder holder, int position) {
        final PlistQqEmojiInfo info = getItem(position);
        Context c = getContext();
        // The drawable is looked up by name at run time, so emojiK must match a drawable resource
        // name in this app's package.
        holder.iv_emoji.setImageResource(c.getResources().getIdentifier(info.emojiK, "drawable", c.getPackageName()));
        // info is final, so each click listener keeps the emoji of its own position. The listener
        // field is read when the tap happens, so a listener set after binding still receives taps.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEmojiClick(info);
                }
            }
        });
    }

    static class EmojiHolder extends RecyclerView.ViewHolder {
        final ImageView iv_emoji;

        EmojiHolder(View itemView) {
            super(itemView);
            iv_emoji = itemView.findViewById(R.id.iv_emoji);
        }
    }

    /**
     * A class with an empty default method rather than an interface, so a subclass overrides only
     * onEmojiClick.
     */
    public static class OnEmojiClickListener {
        public void onEmojiClick(PlistQqEmojiInfo dataBean) {
        }
    }
}
