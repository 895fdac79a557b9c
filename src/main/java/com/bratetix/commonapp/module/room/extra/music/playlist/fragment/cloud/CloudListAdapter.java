/*
 * RecyclerView adapter over a MusicItem list. Each row shows a track's name and singer from
 * item_music_cloud. A tap on a row posts that track, wrapped in a MusicCloudResult, on the default
 * EventBus, and whichever subscriber receives it decides what to do with it. Nothing here changes
 * the list itself.
 */
package com.bratetix.commonapp.module.room.extra.music.playlist.fragment.cloud;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.pojo.music.MusicItem;
import com.bratetix.commonbase.adapter.base.BaseAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * The cloud tracks; a row's tap posts the track as a MusicCloudResult.
 */
class CloudListAdapter extends BaseAdapter<CloudListAdapter.CloudHolder, MusicItem> {

    CloudListAdapter(Context context, ArrayList<MusicItem> datas) {
        super(context, datas);
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(getContext()).inflate(R.layout.item_music_cloud, parent, false);
    }

    @Override
    protected CloudHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return new CloudHolder(itemView);
    }

    @Override
    protected void afterBindViewHolder(CloudHolder holder, int position) {
        // The item is captured as final so the click listener below posts this row's track.
        final MusicItem item = getItem(position);
        holder.tv_music.setText(item.name);
        holder.tv_singer.setText(item.singer);
        // The listener is set again on every bind, so a recycled row posts the track it shows now,
        // not the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new result is posted on each tap, so tapping twice posts the same track twice.
                MusicCloudResult result = new MusicCloudResult();
                result.item = item;
                EventBus.getDefault().post(result);
            }
        });
    }

    /**
     * Looks up both text views once per inflated row, so each bind reuses them instead of
     * searching the row again.
     */
    static class CloudHolder extends RecyclerView.ViewHolder {
        final TextView tv_music;
        final TextView tv_singer;

        CloudHolder(View itemView) {
            super(itemView);
            tv_music = itemView.findViewById(R.id.tv_music);
            tv_singer = itemView.findViewById(R.id.tv_singer);
        }
    }
}
