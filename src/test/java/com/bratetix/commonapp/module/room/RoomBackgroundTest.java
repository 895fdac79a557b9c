package com.bratetix.commonapp.module.room;

import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.room.viewer.normal.FullScreenPullActivity;
import com.bratetix.commonapp.testing.AppHarness;
import com.bratetix.commonapp.testing.AppRunner;
import com.bratetix.commonapp.testing.RoomPeer;
import com.ksyun.media.player.KSYTextureView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.api.User;

import static org.robolectric.Shadows.shadowOf;

/**
 * The room's background behind the stream: the anchor's video going off, a co-host coming on, and
 * the viewer's own audio-only switch each load theirs.
 */
@RunWith(AppRunner.class)
public class RoomBackgroundTest {
    private final AppHarness app = new AppHarness();
    private RoomPeer peer;

    @After
    public void tearDown() throws Exception {
        if (peer != null) {
            peer.closeBlocking();
        }
        app.close();
    }

    @Test
    public void anchorVideoOffStopsTheStreamAndShowsTheClosedBackground() throws Exception {
        User anchor = RoomTestSupport.liveAnchor("Vera");
        FullScreenPullActivity room = RoomTestSupport.enter(app, anchor, new User[1]);
        Drawable before = playing(room);
        peer = RoomPeer.join(anchor.usernumber, anchor);

        peer.frame("change_video_status", "roomnumber", anchor.usernumber, "coverpath", "http://127.0.0.1/cover.png");
        awaitNewBackground(room, before);
    }

    @Test
    public void coHostOnShowsTheCoHostBackground() throws Exception {
        User anchor = RoomTestSupport.liveAnchor("Cora");
        FullScreenPullActivity room = RoomTestSupport.enter(app, anchor, new User[1]);
        Drawable before = playing(room);
        peer = RoomPeer.join(anchor.usernumber, RoomTestSupport.user("Lou", "0"));

        peer.frame("micOpt", "action", "lianmai_ann");
        AppHarness.waitFor(() -> ((ImageView) room.findViewById(R.id.iv_bg)).getDrawable() != before);
    }

    @Test
    public void viewerVideoOffShowsTheAudioBackground() throws Exception {
        User anchor = RoomTestSupport.liveAnchor("Alma");
        FullScreenPullActivity room = RoomTestSupport.enter(app, anchor, new User[1]);
        Drawable before = playing(room);

        AppHarness.click(room, R.id.iv_bottom_more);
        AlertDialog menu = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(menu).clickOnItem(8);
        awaitNewBackground(room, before);
    }

    /**
     * Waits until the stream plays, its background shows and the viewer is in the room, and
     * returns that background.
     */
    private static Drawable playing(FullScreenPullActivity room) {
        KSYTextureView player = room.findViewById(R.id.vv_live);
        AppHarness.waitFor(player::isPlaying);
        AppHarness.waitForText(room, "1 online");
        return AppHarness.waitFor(() -> ((ImageView) room.findViewById(R.id.iv_bg)).getDrawable());
    }

    /** The stream is hidden and another background than the stream's shows. */
    private static void awaitNewBackground(FullScreenPullActivity room, Drawable before) {
        ImageView bg = room.findViewById(R.id.iv_bg);
        AppHarness.waitFor(() -> !room.findViewById(R.id.vv_live).isShown() && bg.getDrawable() != before);
    }
}
