package com.bratetix.commonapp.module.room.extra.wan.anchor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.bratetix.commonapp.R;
import com.bratetix.live.entity.WanApplyInfo;

import java.util.ArrayList;

/**
 * The play-with (wan) applications viewers sent the anchor: the list, and the answer to one.
 */
public class WanApplyPanel {
    private final Activity activity;
    private final ArrayList<WanApplyInfo> applies = new ArrayList<>();
    private WanApplyCallbackBase callback;

    public WanApplyPanel(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(WanApplyCallbackBase callback) {
        this.callback = callback;
    }

    /** Keeps a new application, the newest first. */
    public void add(WanApplyInfo info) {
        applies.add(0, info);
    }

    public int getCount() {
        return applies.size();
    }

    /**
     * Lists the applications; answering one takes it off the list.
     */
    public void show() {
        final ArrayList<WanApplyInfo> shown = new ArrayList<>(applies);
        String[] items = new String[applies.size()];
        for (int i = 0; i < items.length; i++) {
            WanApplyInfo info = applies.get(i);
            items[i] = activity.getString(R.string.anchor_wan_item, info.getNickname(), info.getTitle(), info.getMoney());
        }
        new AlertDialog.Builder(activity)
                .setTitle(items.length == 0 ? R.string.anchor_wan_none : R.string.anchor_wan_title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        WanApplyInfo info = shown.get(which);
                        applies.remove(info);
                        if (callback != null) {
                            callback.onApplyItem(info);
                        }
                    }
                })
                .show();
    }

    public static class WanApplyCallbackBase {
        /** An application from the list was answered. */
        public void onApplyItem(WanApplyInfo info) {
        }

        /** An answer not tied to a listed application. */
        public void onApplyNew(WanApplyInfo info) {
        }
    }
}
