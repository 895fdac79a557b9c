package com.bratetix.commonapp.module.room;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.js.JsInterface;
import com.bratetix.commonapp.module.room.extra.likeyy.view.LianMaiPkView;
import com.bratetix.commonapp.module.room.viewer.normal.FullScreenPullActivity;
import com.bratetix.commonapp.testing.AppHarness;
import com.bratetix.commonapp.testing.AppRunner;
import com.bratetix.commonapp.testing.RoomPeer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubs.api.User;

import static org.robolectric.Shadows.shadowOf;

/**
 * A team PK in the room as a viewer sees it: the PK panel's start gets it ready, at ready the
 * viewer's panel starts it, and at the end the punishment wheel's result shows on the PK panel.
 * A PK of the room's anchor with another shows on the PK panel too: values, winner, end.
 */
@RunWith(AppRunner.class)
public class RoomTeamPkTest {
    private final AppHarness app = new AppHarness();
    private RoomPeer host;

    @After
    public void tearDown() throws Exception {
        if (host != null) {
            host.closeBlocking();
        }
        app.close();
    }

    @Test
    public void viewerStartsAtReadyAndSeesTheWheelsPunishment() throws Exception {
        User anchor = RoomTestSupport.liveAnchor("Tess");
        FullScreenPullActivity room = RoomTestSupport.enter(app, anchor, new User[1]);
        AppHarness.waitForText(room, "1 online");
        host = RoomPeer.join(anchor.usernumber, anchor);
        // the PK panel turns its pages while it shows: from here frames run as the clock moves on
        ShadowChoreographer.setPaused(true);
        host.frame("team_pk_start", "time_length", "5", "roomnumber", anchor.usernumber);
        tick(() -> room.findViewById(R.id.lianmaiPkView).isShown());

        // the room's team PK started from the PK panel gets ready for the room
        AppHarness.findText(room.findViewById(R.id.lianmaiPkView), room.getString(R.string.lianmaipk_start)).performClick();
        host.await("team_pk_ready", null);
        String tip = room.getString(R.string.room_teampk_tip);
        AlertDialog panel = tick(() -> {
            AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            return d != null && d.isShowing() && tip.contentEquals(shadowOf(d).getMessage()) ? d : null;
        });
        panel.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        tick(() -> !panel.isShowing());
        host.await("team_pk_ready", null);

        host.frame("team_pk_end");
        android.webkit.WebView page = tick(() -> {
            ViewGroup wheel = room.findViewById(R.id.pkZhuanPanWebRL);
            return wheel.isShown() && wheel.getChildCount() > 0
                    ? (android.webkit.WebView) ((ViewGroup) wheel.getChildAt(0)).getChildAt(0) : null;
        });
        // the page's spin hands the result to the app's bridge
        ((JsInterface) shadowOf(page).getJavascriptInterface("liveapp")).onWebGameShowResult("Sing a song");
        tick(() -> AppHarness.visibleTexts(room).contains("Sing a song"));
    }

    @Test
    public void viewerSeesAPkOfTwoAnchorsAndItsWinner() throws Exception {
        User anchor = RoomTestSupport.liveAnchor("Ned");
        FullScreenPullActivity room = RoomTestSupport.enter(app, anchor, new User[1]);
        AppHarness.waitForText(room, "1 online");
        host = RoomPeer.join(anchor.usernumber, anchor);
        User rival = RoomTestSupport.liveAnchor("Ola");
        RoomPeer other = RoomPeer.join(rival.usernumber, rival);
        other.frame("pk_tozhubo", "faqiren", rival.usernumber, "jieshouren", anchor.usernumber, "time", "5");
        host.await("pk_fromzhubo", null);
        ShadowChoreographer.setPaused(true);
        host.frame("pk_agree", "faqiren", rival.usernumber, "jieshouren", anchor.usernumber, "time", "5");
        LianMaiPkView pk = room.findViewById(R.id.lianmaiPkView);
        tick(pk::isShown);

        // a gift in the other room counts for the asker's side, on the left
        RoomPeer fan = RoomPeer.join(rival.usernumber, RoomTestSupport.user("Pia", "100"));
        fan.frame("sendGift", "giftid", "2", "giftnum", "1", "touserid", rival.userid, "tousername", rival.nickname);
        tick(() -> "5".contentEquals(((TextView) pk.getChildAt(0)).getText()));
        host.frame("pk_finish");
        tick(() -> AppHarness.visibleTexts(room).contains("Blue wins"));
        host.frame("pk_over");
        tick(() -> !pk.isShown() && !AppHarness.visibleTexts(room).contains("Blue wins"));
        other.closeBlocking();
        fan.closeBlocking();
    }

    /** Moves the main thread's clock on a frame at a time until the condition holds. */
    private static <T> T tick(Callable<T> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            T value = condition.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(10);
        }
    }
}
