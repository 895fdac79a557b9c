package com.bratetix.commonapp.module.room;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.room.viewer.normal.FullScreenPullActivity;
import com.bratetix.commonapp.testing.AppHarness;
import com.bratetix.commonapp.testing.AppRunner;
import com.bratetix.commonapp.testing.RoomPeer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubs.api.User;

import static org.junit.Assert.assertEquals;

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
    public void swipeDownTurnsToTheRoomAboveInTheHotList() {
        User older = RoomTestSupport.liveAnchor("Quinn");
        User newer = RoomTestSupport.liveAnchor("Rosa");
        User[] viewer = new User[1];
        FullScreenPullActivity room = RoomTestSupport.enter(app, older, viewer);
        AppHarness.waitFor(() -> room.mRoomInfo != null);

        // the hot list is newest first: Rosa's room is above Quinn's
        AppHarness.waitFor(() -> {
            fling(room, 1);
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
        RoomPeer crier = RoomPeer.join(there.usernumber, RoomTestSupport.user("Uma", "500"));
        crier.frame("sendGift", "giftid", "3", "giftnum", "1", "giftwords", "Come over", "touserid", there.userid,
                "tousername", there.nickname, "fromuserid", "", "fromusername", "Uma", "showid", "", "sofaid", "0");

        AppHarness.waitForText(room, "Come over");
        AppHarness.click(room, R.id.flyMsgView);
        app.next(WatchLiveActivity.class);
        FullScreenPullActivity next = app.next(FullScreenPullActivity.class);
        assertEquals(there.usernumber, next.mRoomNumber);
    }

    /** A quick vertical swipe over the room: direction 1 down, -1 up. */
    private static void fling(FullScreenPullActivity room, int direction) {
        long t = SystemClock.uptimeMillis();
        float x = 100;
        float y = 200;
        room.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            room.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + direction * i * 60, 0));
        }
        room.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y + direction * 240, 0));
        AppHarness.idle();
    }
}
