/*
 * Lists the media store's video paths, newest first, as rows of RowListActivity and marks the
 * chosen ones. A row click adds or removes that path in chosen, capped at COUNT, and then redraws
 * every row. Done returns chosen as VIDEOS with RESULT_OK, even when it is empty.
 */
package com.bratetix.commonapp.widget.activity.multipick;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.personalfunc.RowAdapter;
import com.bratetix.commonapp.module.personalfunc.RowListActivity;

import java.util.ArrayList;

/**
 * Picks up to COUNT videos of the device (the media store's videos), VIDEOS the ones already
 * chosen; Done hands the chosen paths back as VIDEOS.
 */
public class MultiVideoPickActivity extends RowListActivity {

    private int count;
    private final ArrayList<String> paths = new ArrayList<>();
    /**
     * Kept in tick order, and never null after onGetIntent. Paths passed in are kept even when
     * they are not among the listed videos.
     */
    private ArrayList<String> chosen;

    @Override
    protected void onGetIntent(Intent intent) {
        super.onGetIntent(intent);
        count = intent.getIntExtra("COUNT", 1);
        chosen = intent.getStringArrayListExtra("VIDEOS");
        if (chosen == null) {
            chosen = new ArrayList<>();
        }
    }

    @Override
    protected int titleRes() {
        return R.string.video_pick_title;
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        tv_done.setText(R.string.video_pick_done);
        tv_done.setVisibility(View.VISIBLE);
        tv_done.setOnClickListener(this);
    }

    @Override
    protected void load() {
        // Cleared first so that a second load does not repeat rows.
        paths.clear();
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA}, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }
        show();
    }

    private void show() {
        ArrayList<RowAdapter.Row> shown = new ArrayList<>();
        for (String path : paths) {
            shown.add(new RowAdapter.Row(path, chosen.contains(path) ? getString(R.string.video_pick_chosen) : null, false));
        }
        if (shown.isEmpty()) {
            // The placeholder row has no entry in paths, so its click at position 0 fails the
            // bounds check in onRowClick and is ignored.
            shown.add(new RowAdapter.Row(getString(R.string.video_pick_none), null, false));
        }
        showRows(shown);
    }

    @Override
    public void onRowClick(int position) {
        if (position >= paths.size()) {
            return;
        }
        String path = paths.get(position);
        if (chosen.contains(path)) {
            chosen.remove(path);
        } else if (chosen.size() < count) {
            chosen.add(path);
        }
        show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_done) {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("VIDEOS", chosen));
            finish();
            return;
        }
        // Any other view's click is left to RowListActivity.
        super.onClick(v);
    }
}
