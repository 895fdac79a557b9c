/*
 * Renders a list of Conversation rows in one of four layouts, turns taps into navigation and turns
 * long presses into delete requests. getItemViewType and afterBindViewHolder classify each row the
 * same way, so the inflated layout and the binding agree: item_type 1 first, then item_type 2,
 * then type 7, else a normal conversation. The system row takes its text from the SysNewItem and
 * its badge from the MessageCache given by setSysItemInfo, while the other rows read the
 * Conversation itself. Every navigation branch passes mActivity, so setActivity should be called
 * before any click is handled, and mMode picks chat or room targets.
 */
package com.bratetix.commonapp.module.message.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.message.MessageCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.message.activity.DeleteConversationReq;
import com.bratetix.commonapp.pojo.message.SysNewItem;
import com.bratetix.commonapp.route.ActivityRegistry;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.activity.web.H5SingleActivity;
import com.bratetix.commonbase.adapter.base.BaseAdapter;
import com.bratetix.smack.db.table.Conversation;

import java.util.ArrayList;

import lib.util.DateUtil;

import org.greenrobot.eventbus.EventBus;

public class MessageAdapter extends BaseAdapter<ListHolder, Conversation> {
    /**
     * These are view type codes, not raw field values: TYPE_SYS and TYPE_COLLECT come from
     * item_type 1 and 2, TYPE_PAIDAN from Conversation.type 7, and everything else is TYPE_NORMAL.
     */
    public static final int TYPE_SYS = 1;//type==1
    public static final int TYPE_COLLECT = 2;//type==2
    public static final int TYPE_NORMAL = 3;//正常分类
    public static final int TYPE_PAIDAN = 4;//派单消息type==7

    /**
     * MODE_NORMAL makes clicks open NOFRIENDMSGACTIVITY and CHATACTIVITY; any other value opens
     * the ROOM-prefixed registry keys instead.
     */
    public static final int MODE_NORMAL = 0;//普通消息
    public static final int MODE_ROOM = 1;//房间消息

    /**
     * Both stay null until setSysItemInfo is called, and showSys then falls back to blank text and
     * a hidden badge.
     */
    private SysNewItem mSysItem;
    private MessageCache messageCache;
    Activity mActivity;
    private int mMode = MODE_NORMAL;
    /**
     * One request object is created lazily and reused for every long press; only its conversation
     * field changes before each post.
     */
    private DeleteConversationReq deleteCommentReq;

    public MessageAdapter(Context context, ArrayList<Conversation> list) {
        super(context, list);
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setSysItemInfo(SysNewItem sysItem, MessageCache messageCache) {
        this.mSysItem = sysItem;
        this.messageCache = messageCache;
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        View view;
        // Any view type other than 1, 2 and 4 falls through to the conversation layout, which is
        // how TYPE_NORMAL is handled.
        if (viewType == TYPE_SYS) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_messge_sys, parent, false);
        } else if (viewType == TYPE_COLLECT) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_messge_collect, parent, false);
        } else if (viewType == TYPE_PAIDAN) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_messge_paidan, parent, false);
        } else {
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_messge_conversation, parent, false);
        }
        return view;
    }

    @Override
    public int getItemViewType(int position) {
        // The order of checks matters: item_type wins over type. Example: a row with item_type 2
        // and type 7 gives TYPE_COLLECT, not TYPE_PAIDAN.
        Conversation data = getItem(position);
        int cateType = data.item_type;
        if (cateType == 1) {
            return TYPE_SYS;
        }
        if (cateType == 2) {
            return TYPE_COLLECT;
        }
        if (data.type == 7) {
            return TYPE_PAIDAN;
        }
        return TYPE_NORMAL;
    }

    @Override
    protected ListHolder createViewHolder(ViewGroup parent, View view, int viewType) {
        ListHolder holder = new ListHolder(view);
        return holder;
    }

    @Override
    protected void afterBindViewHolder(ListHolder holder, int position) {
        Conversation data = getItem(position);
        int cateType = data.item_type;
        // Keeps the same order as getItemViewType, so each row is bound by the show method that
        // matches the layout inflated for it.
        if (cateType == 1) {
            showSys(holder);
        } else if (cateType == 2) {
            showCollect(holder, position, data);
        } else if (data.type == 7) {
            showPaiDan(holder, position, data);
        } else {
            showConversation(holder, position, data);
        }
    }

    private void showPaiDan(ListHolder holder, int position, Conversation data) {
        // A zero or negative unreadcount hides the badge; INVISIBLE rather than GONE keeps its
        // space in the row.
        if (data.unreadcount <= 0) {
            holder.tv_unread.setVisibility(View.INVISIBLE);
        } else {
            holder.tv_unread.setVisibility(View.VISIBLE);
            holder.tv_unread.setText(String.valueOf(data.unreadcount));
        }
        holder.tv_title.setText(getContext().getResources().getString(R.string.message_paidan_title));
        holder.tv_content.setText(data.text);
        // Only month, day and hour are shown, so two messages within the same hour display the
        // same time.
        holder.tv_time.setText(DateUtil.formatDate(data.time, "MM-dd HH时"));
        holder.itemView.setOnClickListener(new ConversationClickListener(data));
        holder.itemView.setOnLongClickListener(new ConversationLongClickListener(data));

    }

    private void showSys(ListHolder holder) {
        // The system badge is a bare dot with no count, visible only while the cache says the last
        // system message is unread.
        if (messageCache == null) {
            holder.tv_unread.setVisibility(View.INVISIBLE);
        } else {
            if (!messageCache.lastsysisread) {
                holder.tv_unread.setVisibility(View.VISIBLE);
            } else {
                holder.tv_unread.setVisibility(View.INVISIBLE);
            }
        }
        holder.tv_title.setText(getContext().getResources().getString(R.string.message_sysitem_title));
        if (mSysItem == null) {
            holder.tv_content.setText("");
            holder.tv_time.setText("");
        } else {
            holder.tv_content.setText(mSysItem.title);
            holder.tv_time.setText(mSysItem.getStrdate());
        }
        // A null conversation is the marker ConversationClickListener uses for the system row; no
        // long-click listener is attached here.
        holder.itemView.setOnClickListener(new ConversationClickListener(null));
    }

    private void showCollect(ListHolder holder, int position, Conversation data) {
        // Collect rows show title and content from the conversation and set no time text.
        holder.tv_title.setText(data.title);
        holder.tv_content.setText(data.content);
        if (data.unreadcount <= 0) {
            holder.tv_unread.setVisibility(View.INVISIBLE);
        } else {
            holder.tv_unread.setVisibility(View.VISIBLE);
            holder.tv_unread.setText(String.valueOf(data.unreadcount));
        }
        holder.itemView.setOnClickListener(new ConversationClickListener(data));
        holder.itemView.setOnLongClickListener(new ConversationLongClickListener(data));
    }

    private void showConversation(ListHolder holder, int position, Conversation data) {
        // Normal rows show the remote user's avatar and name rather than a fixed title string.
        ImageLoader.loadImage(getContext(), holder.iv_avatar, data.remoteavatar);
        holder.tv_nick.setText(data.remotename);
        holder.tv_content.setText(data.text);
        holder.tv_time.setText(DateUtil.formatDate(data.time, "MM-dd HH时"));
        if (data.unreadcount <= 0) {
            holder.tv_unread.setVisibility(View.INVISIBLE);
        } else {
            holder.tv_unread.setVisibility(View.VISIBLE);
            holder.tv_unread.setText(String.valueOf(data.unreadcount));
        }
        holder.itemView.setOnClickListener(new ConversationClickListener(data));
        holder.itemView.setOnLongClickListener(new ConversationLongClickListener(data));
    }

    /**
     * Picks a destination with the same classification as the adapter, except that a null
     * conversation stands for the system row.
     */
    class ConversationClickListener implements View.OnClickListener {

        Conversation conversation;

        public ConversationClickListener(Conversation conversation) {
            this.conversation = conversation;
        }


        @Override
        public void onClick(View v) {
            if (conversation == null) {//是系统消息
                ActivityRegistry.getActivity("SYSLISTACTIVITY")
                        .startActivity(mActivity, null);
                // Marks system messages as read and persists that after opening the list.
                // Nothing is marked or saved when no cache was set.
                if (messageCache != null) {
                    messageCache.lastsysisread = true;
                    MessageCache.saveCache(App.getApp(), messageCache);
                }
            } else if (conversation.item_type == 2) {
                // The collect row opens a different screen depending on mMode, with no extras.
                if (mMode == MODE_NORMAL) {
                    ActivityRegistry.getActivity("NOFRIENDMSGACTIVITY")
                            .startActivity(mActivity, null);
                } else {
                    ActivityRegistry.getActivity("ROOMNOFRIENDMSGACTIVITY")
                            .startActivity(mActivity, null);
                }
            } else if (conversation.type == 7) {
                Intent intent = new Intent();
                // The user cache is used without a null check, so one must exist before a type 7
                // row is tapped; its token goes into the dispatch list URL.
                UserCache cache = UserCache.getInstance().getCache();
                intent.putExtra("URL", ApiUrls.BASE_URL + ApiUrls.getDispatchListUrl(cache.token));
                H5SingleActivity.startFrom(mActivity, intent);
                // The thread is given this listener and the adapter, and it is started after the
                // H5 screen is launched.
                ConversationMarkReadThread thread = new ConversationMarkReadThread(ConversationClickListener.this, MessageAdapter.this);
                thread.start();
            } else {
                Intent intent = new Intent();
                // The chat screen receives the remote user's id and name as USERID and NICKNAME
                // extras.
                intent.putExtra("USERID", conversation.remoteid);
                intent.putExtra("NICKNAME", conversation.remotename);
                if (mMode == MODE_NORMAL) {
                    ActivityRegistry.getActivity("CHATACTIVITY")
                            .startActivity(mActivity, intent);
                } else {
                    ActivityRegistry.getActivity("ROOMCHATACTIVITY")
                            .startActivity(mActivity, intent);
                }
            }
        }
    }

    private class ConversationLongClickListener implements View.OnLongClickListener {

        private Conversation conversation;

        public ConversationLongClickListener(Conversation data) {
            this.conversation = data;
        }

        @Override
        public boolean onLongClick(View v) {
            // The null check keeps a null conversation from being posted. Returning true consumes
            // the long press, so no click follows it.
            if (conversation != null) {
                deleteConversation(conversation);
            }
            return true;
        }
    }

    private void deleteConversation(Conversation data) {
        // Nothing is deleted here: the request is posted on the default EventBus, so a
        // DeleteConversationReq subscriber does the work. Because the same object is posted again,
        // a subscriber that keeps it sees its conversation change on the next long press.
        if (deleteCommentReq == null) {
            deleteCommentReq = new DeleteConversationReq();
        }

        deleteCommentReq.conversation = data;
        EventBus.getDefault().post(deleteCommentReq);
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }
}
