/*
 * Opening a page from the voice room makes the room start AudioRoomFloatService. openPage takes
 * that start intent, checks the cover it carries, then runs the service through Robolectric's
 * ServiceController and finds the AudioFloatView it attached to the WindowManager. Tapping the
 * window restarts the room; the test delivers that intent to onNewIntent and checks that the
 * service was stopped. A second page gets a new window, and its close button finishes the room.
 * The service field keeps the running controller so that tearDown can destroy it.
 */
package com.bratetix.commonapp.module.room.viewer.audio;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.module.message.activity.labahall.LaBaMsgListActivity;
import com.bratetix.commonapp.module.personalfunc.balance.MyBalanceActivity;
import com.bratetix.commonapp.testing.AppHarness;
import com.bratetix.commonapp.testing.AppRunner;
import com.bratetix.commonapp.testing.RoomPeer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import stubs.api.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A page opened from the voice room (the balance, from the gift panel's top-up, and the laba hall,
 * from the bottom bar) floats the room:
 * the window shows the room's cover and title; a tap on it brings the room back and closes the
 * page, its close leaves the room.
 */
@RunWith(AppRunner.class)
public class VoiceFloatTest {
    private final AppHarness app = new AppHarness();
    private RoomPeer anchorPeer;
    /**
     * Set by openPage and nulled after an explicit destroy, so tearDown destroys only a service
     * still running.
     */
    private ServiceController<AudioRoomFloatService> service;

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        if (anchorPeer != null) {
            anchorPeer.close();
        }
        app.close();
    }

    /** Opens a page from the room by these taps and shows the float window the room started. */
    private AudioFloatView openPage(AudioPullActivity room, int... taps) {
        for (int id : taps) {
            AppHarness.click(room, id);
        }
        // The started service does not run by itself here, so its intent is taken from the
        // application's start queue.
        Intent start = shadowOf(room.getApplication()).getNextStartedService();
        assertEquals(AudioRoomFloatService.class.getName(), start.getComponent().getClassName());
        // PICPATH must be the full image URL built from the room's private getRoomCover result.
        assertEquals(ApiUrls.getImageUrl(ReflectionHelpers.callInstanceMethod(room, "getRoomCover")), start.getStringExtra("PICPATH"));
        // Creates the service and hands it the captured intent (flags 0, startId 1), which makes
        // it add the float view.
        service = Robolectric.buildService(AudioRoomFloatService.class, start).create().startCommand(0, 1);
        WindowManager wm = (WindowManager) service.get().getSystemService(Context.WINDOW_SERVICE);
        for (View v : ((ShadowWindowManagerImpl) shadowOf(wm)).getViews()) {
            // Only attached AudioFloatView instances count.
            if (v instanceof AudioFloatView && v.isAttachedToWindow()) {
                return (AudioFloatView) v;
            }
        }
        throw new AssertionError("no float window");
    }

    /**
     * Sends a raw down/up pair at the same time and point (5,5), so the window's touch handling
     * sees a tap with no movement; idle then runs what the tap posted.
     */
    private static void tap(View v) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        AppHarness.idle();
    }

    @Test
    public void floatShowsTheRoomTapBringsItBackCloseLeavesIt() throws Exception {
        User anchor = VoiceViewerSupport.liveVoiceRoom("Fia");
        anchorPeer = RoomPeer.host(anchor);
        // The viewer identity is not used, so a throwaway array is passed.
        AudioPullActivity room = VoiceViewerSupport.enter(app, anchor, new User[1]);

        AudioFloatView window = openPage(room, R.id.iv_bottom_gift, R.id.chargeLL);
        assertEquals(anchor.nickname, ((TextView) window.findViewById(R.id.tv_name_float)).getText().toString());
        // Keeps the balance page so that the test can check it is finishing after the tap.
        MyBalanceActivity balance = app.next(MyBalanceActivity.class);
        tap(window);
        // The tap starts the room activity again.
        Intent back = app.nextStarted();
        assertEquals(AudioPullActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(balance.isFinishing());
        // The intent is handed to the existing room by calling onNewIntent directly; the room then
        // stops the float service, as the next line asserts.
        ReflectionHelpers.callInstanceMethod(room, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent.class, back));
        assertEquals(AudioRoomFloatService.class.getName(), shadowOf(room.getApplication()).getNextStoppedService().getComponent().getClassName());
        // Destroyed and nulled here so the second openPage can hold its own service.
        service.destroy();
        service = null;

        window = openPage(room, R.id.iv_bottom_laba);
        app.next(LaBaMsgListActivity.class);
        window.findViewById(R.id.iv_float_close).performClick();
        // The window's close button finishes the room itself, not only the window.
        assertTrue(room.isFinishing());
    }
}
