/*
 * Covers the viewer's side of the order and FM room types. With the room set to order, the viewer
 * taps tv_dian. The anchor sees an apply while seat 9 stays empty, and the boss queue label counts
 * 1. The order list opens as a web page whose loaded URL is checked. Switching the type to FM
 * shows the guard view, whose list reads zero guards. Its tv_kaishouhu button starts AboutActivity
 * with the room number.
 */
package com.bratetix.commonapp.module.room.viewer.audio;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.about.AboutActivity;
import com.bratetix.commonapp.module.room.extra.audio.activity.OrderListH5Activity;
import com.bratetix.commonapp.testing.AppHarness;
import com.bratetix.commonapp.testing.AppRunner;
import com.bratetix.commonapp.testing.RoomPeer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubs.api.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A viewer in an order room places an order and waits as the boss, then opens the room's order
 * list; in the guard (FM) room they open the guard list and go to buy a guard.
 */
@RunWith(AppRunner.class)
public class VoiceOrderGuardTest {
    private final AppHarness app = new AppHarness();
    private RoomPeer anchorPeer;

    @After
    public void tearDown() {
        if (anchorPeer != null) {
            anchorPeer.close();
        }
        app.close();
    }

    @Test
    public void placeAnOrderOpenTheOrderListThenTheGuardList() throws Exception {
        User anchor = VoiceViewerSupport.liveVoiceRoom("Olga");
        anchorPeer = RoomPeer.host(anchor);
        // The type change is not awaited here; the waitFor on tv_dian covers it arriving late.
        anchorPeer.frame("change_room_type", "type", "order");
        User[] viewer = new User[1];
        AudioPullActivity room = VoiceViewerSupport.enter(app, anchor, viewer);

        View dian = VoiceViewerSupport.seat(room, R.id.orderUserView, R.id.tv_dian);
        AppHarness.waitFor(dian::isShown);
        dian.performClick();
        anchorPeer.await("microom_on_apply", viewer[0].userid);
        // Seat 9 stays empty: the order puts the viewer in the boss queue rather than on the wait
        // seat.
        anchorPeer.awaitSeat(9, null);
        TextView bossWait = (TextView) VoiceViewerSupport.seat(room, R.id.orderUserView, R.id.tv_boss_wait);
        // The label counts the waiting bosses, and the viewer alone gives (1).
        AppHarness.waitFor(() -> bossWait.isShown() && "Boss queue (1)".contentEquals(bossWait.getText()));

        AppHarness.click(room, R.id.tv_order_list);
        OrderListH5Activity list = app.next(OrderListH5Activity.class);
        // The WebView is the first child of the webView container, and its last loaded URL must
        // contain mylist.html.
        String url = shadowOf((android.webkit.WebView) ((ViewGroup) list.findViewById(R.id.webView)).getChildAt(0)).getLastLoadedUrl();
        assertTrue(url, url.contains("mylist.html"));
        // Finishing the list page returns to the room for the FM part.
        list.finish();

        anchorPeer.frame("change_room_type", "type", "FM");
        View guards = VoiceViewerSupport.seat(room, R.id.shouHuModeView, R.id.shouhuLL);
        AppHarness.waitFor(guards::isShown);
        guards.performClick();
        // The guard list fills asynchronously, and with no guards it reads (0).
        AppHarness.waitForText(room, "Guards (0)");
        AppHarness.click(room, R.id.tv_kaishouhu);
        // waitFor returns the condition's non-null result, here the intent of the next started
        // activity.
        Intent buy = AppHarness.waitFor(() -> shadowOf(room.getApplication()).getNextStartedActivity());
        assertEquals(AboutActivity.class.getName(), buy.getComponent().getClassName());
        // The started page receives the anchor's number as ROOMNUMBER.
        assertEquals(anchor.usernumber, buy.getStringExtra("ROOMNUMBER"));
    }
}
