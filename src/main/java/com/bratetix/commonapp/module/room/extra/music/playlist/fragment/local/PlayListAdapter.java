/*
 * Binds the shared music list to rows in a linear list. A null entry becomes a full-width loading
 * footer whose binding fires the load-more callback once, and each song row shows its name, singer
 * and a playing animation. The adapter keeps one AnimationDrawable and remembers the holder and
 * position that last started it, so a tap can clear the old playing row before marking the new
 * one. A tap posts the chosen item and index on the EventBus and writes the whole list to
 * MusicPlayCache. The isLoadMore flag stays set until the owner calls setIsLoadMore(false).
 */
package com.bratetix.commonapp.module.room.extra.music.playlist.fragment.local;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.music.MusicPlayCache;
import com.bratetix.commonapp.module.common.adapter.ListRefreshCallback;
import com.bratetix.commonbase.adapter.base.BaseAdapter;

import java.util.ArrayList;

import lib.util.DisplayUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;

public class PlayListAdapter extends BaseAdapter<PlayListHolder, MusicPlayItem> {
    /**
     * View types: a null item is the footer, and anything else is a song row.
     */
    private static final int LAYOUT_TYPE_LOADMORE = 0;
    private static final int LAYOUT_TYPE_NORMAL = 1;
    private View mainView;
    private boolean isLoadMore = false;
    private ListRefreshCallback listLoadMoreListener;
    private Activity mActivity;
    private int mItemWidth;

    public void setNowModule(int nowModule) {
        this.nowModule = nowModule;
    }

    private int nowModule = 52;

    public void setMainView(View mainView) {
        this.mainView = mainView;
    }

    public void setIsLoadMore(boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
    }

    public PlayListAdapter(Context context, ArrayList<MusicPlayItem> datas) {
        super(context, datas);
    }

    @Override
    public int getItemViewType(int position) {
        MusicPlayItem item = getItem(position);
        if (item == null) {
            return LAYOUT_TYPE_LOADMORE;
        }
        return LAYOUT_TYPE_NORMAL;
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        if (viewType == LAYOUT_TYPE_LOADMORE) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_common_list_loading_footer, parent, false);
        }
        if (viewType == LAYOUT_TYPE_NORMAL) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_music_playlist, parent, false);
        }
        // Any other view type falls back to the song row layout.
        return LayoutInflater.from(getContext()).inflate(R.layout.item_music_playlist, parent, false);
    }

    public void setListLoadMoreListener(ListRefreshCallback listLoadMoreListener) {
        this.listLoadMoreListener = listLoadMoreListener;
    }

    @Override
    protected PlayListHolder createViewHolder(ViewGroup parent, View convertView, int viewType) {
        return new PlayListHolder(convertView);
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    @Override
    protected void afterBindViewHolder(PlayListHolder vh, int position) {
        MusicPlayItem item = getItem(position);
        if (item == null) {//数据加载到底了
            // The footer width follows the host view once it is set, and the full display width
            // before that, so the footer spans the row.
            if (mainView == null) {
                ViewGroup.LayoutParams layoutParams = vh.itemView.getLayoutParams();
                DisplayMetrics d = DisplayUtil.getDisplayMetrics(getContext());
                layoutParams.width = d.widthPixels;
            } else {
                ViewGroup.LayoutParams layoutParams = vh.itemView.getLayoutParams();
                layoutParams.width = mainView.getWidth();
            }

            // The flag stops repeat load-more calls as the footer is rebound. It is set even when
            // no listener exists.
            if (!isLoadMore) {
                isLoadMore = true;
                //通知加载更多
                if (listLoadMoreListener != null) {
                    listLoadMoreListener.onLoadMore();
                }
            }
            //加载更多中...
        } else {
            vh.tv_music.setText(item.musicname);
            // A missing singer is replaced in the item itself, so the fallback text stays for
            // later bindings and for the list saved to the cache.
            if (StringUtil.isEmptyOrNull(item.singer)) {
                item.singer = getContext().getResources().getString(R.string.music_share_singer_unknown);
            }
            vh.tv_singer.setText(item.singer);
            if (item.isplaying) {
                playAnim(position, vh);
            } else {
                stopAnim(position, vh);
            }
            // A fresh listener on each bind captures this holder, item and position.
            vh.itemView.setOnClickListener(new PlayItemClickListener(vh, item, position));
        }
    }

    private AnimationDrawable animationDrawable;
    private PlayListHolder animationHolder;
    /**
     * -1 means no row has started the animation yet.
     */
    private int playingPosition = -1;

    private void playAnim(int position, PlayListHolder vh) {
        // Each playing row gets a new drawable, and the previous one is stopped first.
        playingPosition = position;
        if (animationDrawable != null) {
            animationDrawable.stop();
            animationDrawable = null;
        }
        if (animationDrawable == null) {
            animationDrawable = (AnimationDrawable) getContext().getDrawable(R.drawable.al_music_status);
        }
        vh.iv_status.setVisibility(View.VISIBLE);
        vh.iv_status.setImageDrawable(animationDrawable);
        animationDrawable.start();
        animationHolder = vh;
    }

    private void stopAnim(int position, PlayListHolder vh) {
        // Only the holder that last started the animation stops it. Any other holder just hides
        // its icon.
        if (vh == animationHolder) {
            if (animationDrawable != null) {
                animationDrawable.stop();
            }
        }
        vh.iv_status.setImageDrawable(null);
        vh.iv_status.setVisibility(View.INVISIBLE);
    }

    private class PlayItemClickListener implements View.OnClickListener {
        private MusicPlayItem item;
        private PlayListHolder holder;
        private int position;

        public PlayItemClickListener(PlayListHolder vh, MusicPlayItem item, int position) {
            this.holder = vh;
            this.item = item;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Tapping the row that is already playing does nothing.
            if (item.isplaying) {
                return;
            }
            // Clears the earlier playing row and redraws it. Example: with row 2 playing, a tap on
            // row 5 resets item 2, redraws rows 2 and 5, and posts index 5.
            if (playingPosition >= 0) {
                MusicPlayItem p_item = getItem(playingPosition);
                p_item.isplaying = false;
                notifyItemChanged(playingPosition);
            }
            item.isplaying = true;
            item.ispause = false;
            notifyItemChanged(position);
            MusicLocalSelectData data = new MusicLocalSelectData();
            data.item = item;
            data.index = position;
            EventBus.getDefault().post(data);
            // Saves the whole list with its new isplaying flags.
            MusicPlayCache.saveCache(App.getApp(),getDatas());
        }
    }

}
