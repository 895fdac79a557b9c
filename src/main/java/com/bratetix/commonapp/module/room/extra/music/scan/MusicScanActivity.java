/*
 * Scans shared external storage for audio files off the main thread and posts the list on EventBus
 * for the playlist. afterOnCreate shows a running status and starts a worker thread that walks the
 * tree through scan and isAudio. It then switches back to the UI thread to show the count and post
 * the MusicScanResult. The list is filled only by the worker, before the hand-over.
 */
package com.bratetix.commonapp.module.room.extra.music.scan;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseRouterActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Scans the device's storage for audio files and hands them to the playlist as a MusicScanResult.
 */
public class MusicScanActivity extends BaseRouterActivity {
    /**
     * Matched against the lower-cased end of a name, so "Song.MP3" counts as ".mp3".
     */
    private static final String[] AUDIO_TYPES = {".mp3", ".wav", ".m4a", ".aac", ".flac", ".ogg", ".amr"};

    private ImageView iv_back;
    private TextView tv_scan_status;

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_music_scan);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        iv_back = findViewById(R.id.iv_back);
        tv_scan_status = findViewById(R.id.tv_scan_status);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        iv_back.setOnClickListener(this);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        tv_scan_status.setText(getResources().getString(R.string.music_scan_running));
        // The walk can cover the whole storage tree, so it runs on its own thread to keep the UI
        // responsive.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final MusicScanResult result = new MusicScanResult();
                result.list = new ArrayList<>();
                scan(Environment.getExternalStorageDirectory(), result.list);
                // Views may be changed only on the UI thread, so the status text and the post move
                // there; default EventBus subscribers then also run on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_scan_status.setText(String.format(getResources().getString(R.string.music_scan_done_format),
                                String.valueOf(result.list.size())));
                        EventBus.getDefault().post(result);
                    }
                });
            }
        }, "music-scan").start();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    /**
     * Adds the audio files under dir, hidden folders left out.
     */
    private static void scan(File dir, ArrayList<MusicScanItem> found) {
        // listFiles gives null for a path that is not a directory or cannot be read, so such a
        // folder adds nothing instead of throwing.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            // Files starting with a dot are skipped as well as folders.
            if (f.getName().startsWith(".")) {
                continue;
            }
            if (f.isDirectory()) {
                scan(f, found);
            } else if (isAudio(f.getName())) {
                MusicScanItem item = new MusicScanItem();
                String name = f.getName();
                // isAudio guarantees a dotted extension, so a dot is found: "a.b.flac" gives
                // "a.b". singer stays null.
                item.musicname = name.substring(0, name.lastIndexOf('.'));
                item.filepath = f.getAbsolutePath();
                found.add(item);
            }
        }
    }

    private static boolean isAudio(String name) {
        // Locale.US keeps lower-casing stable under locales that change letters such as I.
        String lower = name.toLowerCase(Locale.US);
        for (String type : AUDIO_TYPES) {
            if (lower.endsWith(type)) {
                return true;
            }
        }
        return false;
    }
}
