/*
 * Keeps red packets in arrival order and shows the oldest one. addRedPack appends to the list and
 * refreshes the display. A tap removes the oldest packet, refreshes the display for the next one,
 * then passes the removed packet's id to open, which a subclass can override to send it to another
 * callback. The packs list is the only state that addRedPack, showFirst and onClick share.
 */
package com.bratetix.commonapp.widget.view.redpack;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.live.entity.HBFInfo;

import java.util.ArrayList;

/**
 * The room's red packets waiting to be opened: the oldest shows with its sender and word, a tap
 * opens it (RedPackCallback) and the next one shows.
 */
public class RedPackFramLayout extends FrameLayout implements View.OnClickListener {
    /**
     * Index 0 is the packet on screen and the next one a tap opens; duplicates are kept as
     * separate entries.
     */
    private final ArrayList<HBFInfo> packs = new ArrayList<>();
    private TextView tv_from;
    private TextView tv_word;
    private TextView tv_count;
    private RedPackCallback callback;

    public RedPackFramLayout(Context context) {
        super(context);
        initViews();
    }

    public RedPackFramLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_room_redpack, this, true);
        tv_from = findViewById(R.id.tv_redpack_from);
        tv_word = findViewById(R.id.tv_redpack_word);
        tv_count = findViewById(R.id.tv_redpack_count);
        findViewById(R.id.redpackLL).setOnClickListener(this);
        setVisibility(GONE);
    }

    public void setCallback(RedPackCallback callback) {
        this.callback = callback;
    }

    public void addRedPack(HBFInfo info) {
        packs.add(info);
        showFirst();
    }

    public int getCount() {
        return packs.size();
    }

    /**
     * An empty list hides the whole layout; otherwise the oldest packet's sender and word show,
     * with the queue size as the count, e.g. three queued packets show "3".
     */
    private void showFirst() {
        if (packs.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        HBFInfo info = packs.get(0);
        tv_from.setText(info.getFromname());
        tv_word.setText(info.getWord());
        tv_count.setText(String.valueOf(packs.size()));
        setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (packs.isEmpty()) {
            return;
        }
        // The removal and redisplay happen before open, so the count already leaves out the opened
        // packet while the callback runs; with two queued, the view shows 1 during onRedPackOpen.
        HBFInfo info = packs.remove(0);
        showFirst();
        open(info.getUuid());
    }

    /** Hands the opened packet's id to the callback. */
    protected void open(String envelopeid) {
        // With no callback set, the packet still leaves the queue but nothing is told about it.
        if (callback != null) {
            callback.onRedPackOpen(envelopeid);
        }
    }

    public static class RedPackCallback {
        /** The user opens the packet of this id. */
        public void onRedPackOpen(String envelopeid) {
        }
    }
}
