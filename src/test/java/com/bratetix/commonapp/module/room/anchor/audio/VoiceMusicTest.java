/*
 * Drives the anchor's music playlist in a voice room and checks that the room's publisher plays
 * what the list chooses. An empty mp3 written to external storage before the room starts is the
 * one track the scan must find; a cloud track is added from the mine tab. Play, pause, next and
 * the play mode are then checked on room.mPublisher and MusicPlayCache.
 */
package com.bratetix.commonapp.module.room.anchor.audio;

import android.os.Environment;
import android.view.View;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.music.MusicPlayCache;
import com.bratetix.commonapp.module.room.extra.music.playlist.MusicPlayListActivity;
import com.bratetix.commonapp.module.room.extra.music.scan.MusicScanActivity;
import com.bratetix.commonapp.testing.AppHarness;
import com.bratetix.commonapp.testing.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The room's music: the anchor opens the playlist from the more menu, adds a track the scan found
 * and a cloud track, plays, pauses and goes on to the next track through the published stream;
 * the play mode cycles and is kept.
 */
@RunWith(AppRunner.class)
public class VoiceMusicTest {
    private final AppHarness app = new AppHarness();

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void playlistPlaysThroughTheRoomsStream() throws Exception {
        // The file is written empty; the scan only needs it to exist.
        File song = new File(Environment.getExternalStorageDirectory(), "Evening Song.mp3");
        song.getParentFile().mkdirs();
        new FileOutputStream(song).close();
        AudioPushActivity room = VoiceRoomSupport.startVoiceShow(app, "Music");
        // The checks below read the publisher, so it must be set up first.
        AppHarness.waitFor(() -> room.mPublisher != null);

        AppHarness.click(room, R.id.iv_bottom_more);
        AppHarness.clickItem("Music");
        MusicPlayListActivity music = app.next(MusicPlayListActivity.class);
        View root = music.getWindow().getDecorView();

        // The list starts empty, holds one track after the cloud pick and two once the scan has
        // found the local file.
        AppHarness.waitForText(music, "0 tracks");
        AppHarness.click(music, R.id.tv_mine);
        AppHarness.tapRow(root, "Harbour Lights");
        AppHarness.waitForText(music, "1 tracks");
        AppHarness.click(music, R.id.iv_scan);
        MusicScanActivity scan = app.next(MusicScanActivity.class);
        AppHarness.waitForText(scan, "Found 1 tracks");
        AppHarness.waitForText(music, "2 tracks");

        AppHarness.click(music, R.id.tv_playlist);
        AppHarness.tapRow(root, "Evening Song");
        // Playing is checked by the publisher's music file matching the local track's path.
        AppHarness.waitFor(() -> song.getPath().equals(room.mPublisher.getMusicFile()));
        AppHarness.click(music, R.id.iv_playstatus);
        assertTrue(room.mPublisher.isMusicPaused());
        // A second click on the same button resumes.
        AppHarness.click(music, R.id.iv_playstatus);
        assertTrue(!room.mPublisher.isMusicPaused());

        AppHarness.click(music, R.id.iv_playnext);
        // The next track is the cloud one, played from a file whose path holds "cloud_2" and that
        // exists on disk.
        AppHarness.waitFor(() -> room.mPublisher.getMusicFile().contains("cloud_2"));
        assertTrue(new File(room.mPublisher.getMusicFile()).exists());

        // Each click moves the stored mode on, checked right after the click: 2, then 1, then 0.
        int[] modes = {2, 1, 0};
        for (int mode : modes) {
            AppHarness.click(music, R.id.iv_playingmode);
            assertEquals(mode, MusicPlayCache.getPlayMode(RuntimeEnvironment.getApplication()).playmode);
        }
    }
}
