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

import java.lang.reflect.Field;

import stubs.api.User;

import static org.robolectric.Shadows.shadowOf;

/**
 * The room's background behind the stream: the anchor's video going off, the viewer going on the
 * co-host mic (asked for from the app, agreed, stopped by an admin), and the viewer's own
 * audio-only switch each load theirs.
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
    public void viewerAsksGoesOnTheCoHostMicAndAnAdminsStopOfTheCallTakesThemOff() throws Exception {
        User anchor = RoomTestSupport.liveAnchor("Cora");
        User[] viewer = new User[1];
        FullScreenPullActivity room = RoomTestSupport.enter(app, anchor, viewer);
        Drawable before = playing(room);
        peer = RoomPeer.join(anchor.usernumber, anchor);

        // the more menu's video co-host ask goes to the anchor as a user, the audio one to the room's hosts
        AppHarness.click(room, R.id.iv_bottom_more);
        AppHarness.clickItem(room.getString(R.string.room_more_video_connect));
        peer.await("user_lianmai_apply", viewer[0].userid);
        AppHarness.click(room, R.id.iv_bottom_more);
        AppHarness.clickItem(room.getString(R.string.room_more_audio_connect));
        peer.await("userInfoUpdate", "lianmai_message");

        // invited, the viewer asks; agreed, they leave the stream for the co-host mic and say so
        peer.frame("user_lianmai_apply", "to_userid", viewer[0].userid);
        AlertDialog ask = AppHarness.waitFor(() -> {
            AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            return d.isShowing() ? d : null;
        });
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        peer.await("user_lianmai_apply", viewer[0].userid);
        peer.frame("micOpt", "action", "lianmai_info", "usernumber", viewer[0].usernumber, "position", "agree");
        peer.await("userInfoUpdate", viewer[0].usernumber);
        KSYTextureView player = room.findViewById(R.id.vv_live);
        Field publisher = FullScreenPullActivity.class.getDeclaredField("mPublisher");
        publisher.setAccessible(true);
        AppHarness.waitFor(() -> publisher.get(room) != null && !player.isPlaying());
        AppHarness.waitFor(() -> ((ImageView) room.findViewById(R.id.iv_bg)).getDrawable() != before);

        // made an admin, the viewer stops the room's call from the anchor's card
        peer.frame("setadmin", "action", "setadmin", "currentOptUid", viewer[0].userid);
        peer.frame("sendMessage", "to", "ALL", "msg", "hello");
        AppHarness.tapRow(room.findViewById(R.id.roomMsgRL), "…" + anchor.nickname + ": hello");
        AppHarness.click(room, R.id.tv_card_manage);
        AppHarness.clickItem(room.getString(R.string.room_manage_stop_call));
        AppHarness.waitFor(() -> publisher.get(room) == null && player.isPlaying());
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
