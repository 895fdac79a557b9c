/*
 * Checks leaving one live room for another: a vertical fling over the room and a tap on a horn's
 * fly message each finish the screen and open the other anchor's room through WatchLiveActivity.
 * The swipe test first fills the message list until it can scroll, to show that a fling over that
 * list does not turn the room, then flings elsewhere until the room finishes. fling builds the raw
 * touch events with fixed steps, so the gesture is the same on every run.
 */
package com.bratetix.commonapp.module.room;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.room.viewer.normal.FullScreenPullActivity;
import com.bratetix.commonapp.testing.AppHarness;
import com.bratetix.commonapp.testing.AppRunner;
import com.bratetix.commonapp.testing.RoomPeer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.lang.reflect.Field;
import java.util.List;

import stubs.api.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Moving to another room: a vertical swipe turns to the neighbouring live room, and a tap on a
 * horn's fly message goes to the room it came from.
 */
@RunWith(AppRunner.class)
public class RoomSkipTest {
    private final AppHarness app = new AppHarness();

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void swipeDownTurnsToTheRoomAboveInTheHotList() throws Exception {
        User older = RoomTestSupport.liveAnchor("Quinn");
        User newer = RoomTestSupport.liveAnchor("Rosa");
        User[] viewer = new User[1];
        FullScreenPullActivity room = RoomTestSupport.enter(app, older, viewer);
        // The room must have its info before its pager list is read.
        AppHarness.waitFor(() -> room.mRoomInfo != null);

        // a fling over the message list, once it scrolls, is the list's: the room stays
        Field anchors = FullScreenPullActivity.class.getDeclaredField("pagerAnchors");
        anchors.setAccessible(true);
        AppHarness.waitFor(() -> ((List<?>) anchors.get(room)).size() > 1);
        // The anchor joins as a peer only to post chat lines.
        RoomPeer talker = RoomPeer.join(older.usernumber, older);
        // The first child of the first child of roomMsgRL is taken as the message list.
        View list = ((ViewGroup) ((ViewGroup) room.findViewById(R.id.roomMsgRL)).getChildAt(0)).getChildAt(0);
        // Lines are posted one at a time, each awaited, until the list can scroll up, that is,
        // until it holds more than fits.
        for (int i = 0; !list.canScrollVertically(-1); i++) {
            talker.frame("sendMessage", "to", "ALL", "msg", "line " + i);
            AppHarness.waitForText(room, "line " + i);
        }
        talker.close();
        int[] at = new int[2];
        list.getLocationInWindow(at);
        // A downward fling from the middle of the list, which the list takes, so the room must not
        // finish.
        fling(room, 1, at[0] + list.getWidth() / 2f, at[1] + list.getHeight() / 2f);
        assertFalse(room.isFinishing());

        // the hot list is newest first: Rosa's room is above Quinn's
        AppHarness.waitFor(() -> {
            // Flings again on each poll until the room finishes; the switch then passes through
            // WatchLiveActivity before the new room screen.
            fling(room, 1, 100, 200);
            return room.isFinishing();
        });
        app.next(WatchLiveActivity.class);
        FullScreenPullActivity next = app.next(FullScreenPullActivity.class);
        assertEquals(newer.usernumber, next.mRoomNumber);
    }

    @Test
    public void tapOnAHornsFlyMessageGoesToItsRoom() throws Exception {
        User here = RoomTestSupport.liveAnchor("Sara");
        User there = RoomTestSupport.liveAnchor("Tess");
        User[] viewer = new User[1];
        FullScreenPullActivity room = RoomTestSupport.enter(app, here, viewer);
        // Uma joins Tess's room with a balance of 500 for the gift; its words reach Sara's room as
        // the fly message.
        RoomPeer crier = RoomPeer.join(there.usernumber, RoomTestSupport.user("Uma", "500"));
        crier.frame("sendGift", "giftid", "3", "giftnum", "1", "giftwords", "Come over", "touserid", there.userid,
                "tousername", there.nickname, "fromuserid", "", "fromusername", "Uma", "showid", "", "sofaid", "0");

        AppHarness.waitForText(room, "Come over");
        AppHarness.click(room, R.id.flyMsgView);
        app.next(WatchLiveActivity.class);
        FullScreenPullActivity next = app.next(FullScreenPullActivity.class);
        assertEquals(there.usernumber, next.mRoomNumber);
    }

    /** A quick vertical swipe over the room from (x, y): direction 1 down, -1 up. */
    private static void fling(FullScreenPullActivity room, int direction, float x, float y) {
        // One time serves as the down time of every event, with the event times stepped from it.
        long t = SystemClock.uptimeMillis();
        room.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Four moves 10 ms apart, each 60 px further: from y 200 with direction 1 they reach 260,
        // 320, 380 and 440, and the up lands at 440 after 50 ms.
        for (int i = 1; i <= 4; i++) {
            room.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + direction * i * 60, 0));
        }
        room.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y + direction * 240, 0));
        // Lets the main looper handle what the gesture posted before the caller checks the room.
        AppHarness.idle();
    }
}
