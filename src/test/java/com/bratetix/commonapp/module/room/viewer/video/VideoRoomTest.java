/*
 * Opens a dynamic's video room as a viewer, with the anchor listening through a RoomPeer. The test
 * checks four things: the avatar opens a profile for the anchor's id; following changes the store,
 * hides the button and tells the room; a comment shows in the room; and a three-point doodle gift
 * reaches the anchor and is charged. drag builds the finger path that draws the doodle.
 */
package com.bratetix.commonapp.module.room.viewer.video;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.gift.GiftCache;
import com.bratetix.commonapp.module.room.viewer.game.ShowEntry;
import com.bratetix.commonapp.testing.AppHarness;
import com.bratetix.commonapp.testing.AppRunner;
import com.bratetix.commonapp.testing.RoomPeer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import stubs.Servers;
import stubs.api.GameApi;
import stubs.api.Store;
import stubs.api.User;

import static org.junit.Assert.assertEquals;

/**
 * A dynamic's video room: the anchor's profile and following them, a comment on the dynamic, and a
 * doodle gift drawn on the screen.
 */
@RunWith(AppRunner.class)
public class VideoRoomTest {
    private final AppHarness app = new AppHarness();
    /**
     * The stub server's store, read in the waits to see the follow and the balance change.
     */
    private final Store store = Servers.api().store;

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void profileFollowCommentAndDoodleGift() throws Exception {
        User anchor = ShowEntry.user("Vera", "0");
        GameApi.startDynamicRoom(Servers.api(), anchor, "Sunset at the pier");
        User[] viewer = new User[1];
        VideoRoomActivity screen = ShowEntry.enter(app, anchor, viewer, VideoRoomActivity.class);
        RoomPeer vera = RoomPeer.join(anchor.usernumber, anchor);

        AppHarness.click(screen, R.id.iv_anchor_avatar);
        // The profile screen is checked through the Intent that started it, by its USERID extra.
        Intent profile = app.nextStarted();
        assertEquals(anchor.userid, profile.getStringExtra("USERID"));

        AppHarness.click(screen, R.id.tv_anchor_follow);
        AppHarness.waitFor(() -> store.isFollowing(viewer[0].userid, anchor.userid));
        AppHarness.waitFor(() -> !screen.findViewById(R.id.tv_anchor_follow).isShown());
        // The room learns of the follow as a sendGiftResult frame.
        vera.await("sendGiftResult", "followed the anchor");

        ((EditText) screen.findViewById(R.id.et_dynamic_comment)).setText("Lovely light");
        AppHarness.click(screen, R.id.tv_dynamic_publish);
        ShowEntry.waitForPiece(screen, viewer[0].nickname + ": Lovely light");

        // The gift panel can only list gifts once the gift cache has been filled.
        AppHarness.waitFor(() -> !GiftCache.getGiftCache(RuntimeEnvironment.getApplication()).isEmpty());
        AppHarness.click(screen, R.id.tv_video_gift);
        ShowEntry.tap(screen, "Lux");
        ShowEntry.tap(screen, "Doodle");
        View canvas = screen.findViewById(R.id.pathImageTouchView);
        // Three points on the line y = 60, at x = 20, 100 and 180.
        drag(canvas, 20, 60, 100, 60, 180, 60);
        ShowEntry.waitForPiece(screen, "3 x Doodle");
        AppHarness.click(screen, R.id.tv_path_send);
        JSONObject gift = vera.await("sendGiftResult", "roadpoints");
        // Each point drawn becomes one roadpoint in the frame the anchor gets.
        assertEquals(3, gift.getJSONArray("roadpoints").length());
        AppHarness.waitFor(() -> "97".equals(store.byId(viewer[0].userid).balance));
    }

    /** A finger put down at the first point and moved through the others. */
    private static void drag(View view, float... xy) {
        // Every event shares this down time, and each event time grows with its index: for six
        // floats, DOWN at t, MOVEs at t+2 and t+4, UP at t+6.
        long t = SystemClock.uptimeMillis();
        // xy holds x and y pairs, so its length must be even and at least two.
        for (int i = 0; i < xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, xy[i], xy[i + 1], 0));
        }
        // The finger lifts at the last point; for the call above, that is (180, 60).
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + xy.length, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1], 0));
        AppHarness.idle();
    }
}
