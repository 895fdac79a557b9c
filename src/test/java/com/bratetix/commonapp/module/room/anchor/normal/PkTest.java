/*
 * Four PK scenarios run against the stub servers, with the other anchor and any viewers driven as
 * RoomPeer sockets. In the first, this anchor asks a waiting anchor; in the second, refusals go
 * each way; in the third, a PK is accepted during a co-host; in the fourth, a PK ends on its clock
 * and is then ended by the anchor. Each test starts a rival show through the API before opening
 * its own, so the other room already exists. Once a PK panel is about to show, the choreographer
 * is paused and all later waits go through AnchorFlow.tick. acceptPk, openPkMenu and names wrap
 * the dialog steps, and get reads stub API pages.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.module.js.JsInterface;
import com.bratetix.commonapp.module.room.extra.likeyy.view.LianMaiPkView;
import com.bratetix.commonapp.testing.AppHarness;
import com.bratetix.commonapp.testing.AppRunner;
import com.bratetix.commonapp.testing.RoomPeer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;

import stubs.Servers;
import stubs.api.AnchorApi;
import stubs.api.RoomApi;
import stubs.api.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * PK: the anchor waits for a random PK, picks a waiting anchor from the list, who accepts; the
 * values follow the gifts, and the end shows the winner and the punishment wheel's result. A PK
 * either anchor refuses is told to the other; one accepted during a co-host goes on the RTC route
 * and shows its values, winner and end on the anchor's screen. A PK with another anchor ends on
 * its clock (the winner on every screen) and at the anchor's End, which frees both anchors.
 */
@RunWith(AppRunner.class)
public class PkTest {
    private final AppHarness app = new AppHarness();

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void pkWithAWaitingAnchorThenWinnerAndPunishment() throws Exception {
        User bob = AnchorFlow.user("Bob", "0");
        // Bob's show is started directly on the API and then put in the PK wait queue with a wait
        // time of 60, so the PK menu can list him.
        RoomApi.startShow(Servers.api(), bob);
        get("v4/wait/pk?wait_time=60&token=" + bob.token);
        // Bob joins his own room as a peer, which is where the PK request aimed at him arrives.
        RoomPeer other = RoomPeer.join(bob.usernumber, bob);
        User[] anchor = new User[1];
        FullScreenPushActivity room = AnchorFlow.startShow(app, "PK night", null, null, false, anchor);
        User fan = AnchorFlow.user("Fan", "100");
        RoomPeer viewer = RoomPeer.join(anchor[0].usernumber, fan);

        // The neutral button of this first menu puts this anchor into the random-PK wait. The wait
        // list query then finds the room by its number.
        openPkMenu(room).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        AppHarness.waitFor(() -> get("v4/wait/list?token=" + bob.token).contains("\"roomnumber\":\"" + anchor[0].usernumber + "\""));

        AlertDialog menu = openPkMenu(room);
        // clickOnItem takes a row index, so Bob is located by nickname among the listed rows.
        shadowOf(menu).clickOnItem(names(menu).indexOf(bob.nickname));
        JSONObject apply = other.await("luandou_pk_fromzhubo", null);
        assertEquals(anchor[0].usernumber, apply.getString("faqiren"));
        // the PK panel turns its pages for as long as it shows, so from here frames run only as
        // the clock is moved on (tick), and idling ends
        ShadowChoreographer.setPaused(true);
        // Bob agrees with the request's own faqiren and jieshouren, echoing its time field back.
        other.frame("pk_agree", "faqiren", anchor[0].usernumber, "jieshouren", bob.usernumber, "time", apply.getString("time"));
        LianMaiPkView pk = room.findViewById(R.id.lianmaiPkView);
        AnchorFlow.tick(pk::isShown);

        // One gift 2 puts 5 on this anchor's side. As the asker, this anchor's value is child 0,
        // while Bob's child 1 stays 0.
        viewer.frame("sendGift", "giftid", "2", "giftnum", "1", "touserid", anchor[0].userid, "tousername", anchor[0].nickname);
        AnchorFlow.tick(() -> "5".contentEquals(((TextView) pk.getChildAt(0)).getText()));
        assertEquals("0", ((TextView) pk.getChildAt(1)).getText().toString());

        // The panel's finish button ends the PK early. With 5 on child 0 against 0, the result
        // reads Blue wins.
        AnchorFlow.find(pk, room.getString(R.string.lianmaipk_finish)).performClick();
        AnchorFlow.tick(() -> AppHarness.visibleTexts(room).contains("Blue wins"));
        // The PK id is read after the end. It names both the wheel page's URL and the punishment
        // AnchorApi gives for it.
        String pkId = room.mTeamPkStartInfo.id;
        // The wheel's WebView sits two levels inside pkZhuanPanWebRL. The lambda gives null until
        // that container shows and has a child, and tick hands back the WebView it finds.
        android.webkit.WebView page = AnchorFlow.tick(() -> {
            ViewGroup wheel = room.findViewById(R.id.pkZhuanPanWebRL);
            return wheel.isShown() && wheel.getChildCount() > 0
                    ? (android.webkit.WebView) ((ViewGroup) wheel.getChildAt(0)).getChildAt(0) : null;
        });
        String url = ApiUrls.BASE_URL + "iumobile/h5/zhuanpan.php?from=android&team_pk_id=" + pkId;
        ShadowWebView shadow = shadowOf(page);
        assertEquals(url, shadow.getLastLoadedUrl());
        String punishment = AnchorApi.punishment(pkId);
        // The page served at that URL is fetched directly and must call the liveapp bridge with
        // the same punishment string the app is then fed.
        assertTrue(get(url.substring(ApiUrls.BASE_URL.length())).contains("liveapp.onWebGameShowResult(\"" + punishment + "\")"));

        // the page's spin hands the result to the app's bridge
        ((JsInterface) shadow.getJavascriptInterface("liveapp")).onWebGameShowResult(punishment);
        AnchorFlow.tick(() -> AppHarness.visibleTexts(room).contains(punishment));
        other.closeBlocking();
        viewer.closeBlocking();
    }

    @Test
    public void refusalsOnEitherSideAreTold() throws Exception {
        User cal = AnchorFlow.user("Cal", "0");
        RoomApi.startShow(Servers.api(), cal);
        get("v4/wait/pk?wait_time=60&token=" + cal.token);
        RoomPeer other = RoomPeer.join(cal.usernumber, cal);
        User[] anchor = new User[1];
        FullScreenPushActivity room = AnchorFlow.startShow(app, "Any rival", null, null, false, anchor);

        AlertDialog menu = openPkMenu(room);
        shadowOf(menu).clickOnItem(names(menu).indexOf(cal.nickname));
        JSONObject apply = other.await("luandou_pk_fromzhubo", null);
        assertEquals(anchor[0].usernumber, apply.getString("faqiren"));
        // Cal refuses with the request's own fields, after which the room must show the decline
        // line naming Cal.
        other.frame("pk_refuse", "faqiren", anchor[0].usernumber, "jieshouren", cal.usernumber, "time", apply.getString("time"));
        AnchorFlow.waitForPiece(room, cal.nickname + " declined the PK.");

        // the other anchor's invitation, refused
        other.frame("pk_tozhubo", "faqiren", cal.usernumber, "jieshouren", anchor[0].usernumber, "time", "5");
        // The latest dialog is taken only when its negative button carries the refuse label. That
        // tells the invitation apart from the PK menu opened earlier.
        AlertDialog invite = AppHarness.waitFor(() -> {
            AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            return d != null && d.isShowing() && d.getButton(DialogInterface.BUTTON_NEGATIVE) != null
                    && room.getString(R.string.room_pk_refuse).contentEquals(d.getButton(DialogInterface.BUTTON_NEGATIVE).getText()) ? d : null;
        });
        invite.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHarness.idle();
        // Refusing on this side sends Cal's peer an infoAlert that names this anchor.
        assertEquals(anchor[0].nickname + " declined the PK.", other.await("infoAlert", null).getString("msg"));
        other.closeBlocking();
    }

    @Test
    public void duringACoHostAnAcceptedPkIsAnsweredOnTheRtcRoute() throws Exception {
        User dan = AnchorFlow.user("Dan", "0");
        RoomApi.startShow(Servers.api(), dan);
        RoomPeer other = RoomPeer.join(dan.usernumber, dan);
        User[] anchor = new User[1];
        FullScreenPushActivity room = AnchorFlow.startShow(app, "Co-host PK", null, null, false, anchor);
        // A viewer announcing a co-host link is expected to put the room in RTC time before the
        // invitation arrives.
        RoomPeer coHost = RoomPeer.join(anchor[0].usernumber, AnchorFlow.user("Col", "0"));
        coHost.frame("micOpt", "action", "lianmai_ann");
        AppHarness.waitFor(room::isInRTCTime);

        other.frame("pk_tozhubo", "faqiren", dan.usernumber, "jieshouren", anchor[0].usernumber, "time", "5");
        // The invitation is found with waitFor because frames still run at this point; the
        // choreographer is paused only afterwards, right before accepting.
        AlertDialog invite = AppHarness.waitFor(() -> {
            AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            return d != null && d.isShowing() ? d : null;
        });
        ShadowChoreographer.setPaused(true);
        invite.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // On this route the asker gets pk_start_pc with this anchor as jieshouren_video, whereas
        // acceptPk waits for pk_start.
        JSONObject start = other.await("pk_start_pc", null);
        assertEquals(anchor[0].usernumber, start.getString("jieshouren_video"));

        // it shows as a team PK does: the asker's value left, this room's right, the winner, gone at the over
        LianMaiPkView pk = room.findViewById(R.id.lianmaiPkView);
        AnchorFlow.tick(pk::isShown);
        RoomPeer viewer = RoomPeer.join(anchor[0].usernumber, AnchorFlow.user("Fay", "100"));
        // Here this room is the invited side, so the gift's 5 lands on child 1 and the asker's
        // child 0 stays 0.
        viewer.frame("sendGift", "giftid", "2", "giftnum", "1", "touserid", anchor[0].userid, "tousername", anchor[0].nickname);
        AnchorFlow.tick(() -> "5".contentEquals(((TextView) pk.getChildAt(1)).getText()));
        assertEquals("0", ((TextView) pk.getChildAt(0)).getText().toString());
        // The asker's pk_finish makes this room show the result: 0 on the left against 5 on the
        // right reads Red wins.
        other.frame("pk_finish");
        AnchorFlow.tick(() -> AppHarness.visibleTexts(room).contains("Red wins"));
        // pk_over must remove both the panel and the result line.
        other.frame("pk_over");
        AnchorFlow.tick(() -> !pk.isShown() && !room.findViewById(R.id.tv_pk_result).isShown());
        other.closeBlocking();
        coHost.closeBlocking();
        viewer.closeBlocking();
    }

    @Test
    public void aPkEndsWhenItsTimeRunsOutAndTheAnchorEndsIt() throws Exception {
        User eve = AnchorFlow.user("Eve", "0");
        RoomApi.startShow(Servers.api(), eve);
        RoomPeer other = RoomPeer.join(eve.usernumber, eve);
        User[] anchor = new User[1];
        FullScreenPushActivity room = AnchorFlow.startShow(app, "Timed PK", null, null, false, anchor);
        RoomPeer viewer = RoomPeer.join(anchor[0].usernumber, AnchorFlow.user("Gus", "100"));
        // Hal joins Eve's room so that the asker's side can also receive gifts.
        RoomPeer fan = RoomPeer.join(eve.usernumber, AnchorFlow.user("Hal", "100"));
        // Paused before acceptPk, since every wait inside it ticks the clock.
        ShadowChoreographer.setPaused(true);
        LianMaiPkView pk = room.findViewById(R.id.lianmaiPkView);
        acceptPk(other, eve, anchor[0], pk);
        // gifts on both sides: the asker's (left) 10, this room's 5
        viewer.frame("sendGift", "giftid", "2", "giftnum", "1", "touserid", anchor[0].userid, "tousername", anchor[0].nickname);
        // Two of the same gift reach 10, double the 5 of a single one.
        fan.frame("sendGift", "giftid", "2", "giftnum", "2", "touserid", eve.userid, "tousername", eve.nickname);
        AnchorFlow.tick(() -> "10".contentEquals(((TextView) pk.getChildAt(0)).getText())
                && "5".contentEquals(((TextView) pk.getChildAt(1)).getText()));
        // No winner shows yet, so the Blue wins seen after the clock moves comes from the timeout.
        assertFalse(AppHarness.visibleTexts(room).contains("Blue wins"));

        // the PK's five minutes run out: the room asks for the result, every screen has the same winner
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        // With 10 on the left against 5 on the right, Blue wins again names the left side, here
        // Eve. Each peer's pk_end must carry her usernumber.
        AnchorFlow.tick(() -> AppHarness.visibleTexts(room).contains("Blue wins"));
        for (RoomPeer p : new RoomPeer[]{other, viewer, fan}) {
            assertEquals(eve.usernumber, p.await("pk_end", null).getString("win_usernumber"));
        }
        // The panel's End button is this anchor ending the PK, after which every peer must get
        // pk_over.
        AnchorFlow.find(pk, room.getString(R.string.lianmaipk_end)).performClick();
        AnchorFlow.tick(() -> !pk.isShown() && !room.findViewById(R.id.tv_pk_result).isShown());
        for (RoomPeer p : new RoomPeer[]{other, viewer, fan}) {
            p.await("pk_over", null);
        }
        // the room server freed both anchors: the same two start a second PK
        acceptPk(other, eve, anchor[0], pk);
        for (RoomPeer p : new RoomPeer[]{other, viewer, fan}) {
            p.closeBlocking();
        }
    }

    /** The other anchor asks this room's anchor for a PK, who accepts it: it starts on the panel. */
    private static void acceptPk(RoomPeer other, User asker, User anchor, LianMaiPkView pk) throws Exception {
        // The invitation names the asker as faqiren. Every wait here uses tick because the caller
        // has already paused the choreographer.
        other.frame("pk_tozhubo", "faqiren", asker.usernumber, "jieshouren", anchor.usernumber, "time", "5");
        AlertDialog invite = AnchorFlow.tick(() -> {
            AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            return d != null && d.isShowing() ? d : null;
        });
        invite.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting for the dialog to close shows the click was handled before the peer is checked
        // for pk_start.
        AnchorFlow.tick(() -> !invite.isShowing());
        other.await("pk_start", null);
        AnchorFlow.tick(pk::isShown);
    }

    /** The anchors the PK menu lists. */
    private static java.util.List<String> names(AlertDialog menu) {
        // Reads every adapter row as text, so the index of a nickname is the row index that
        // clickOnItem needs.
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < menu.getListView().getAdapter().getCount(); i++) {
            names.add(String.valueOf(menu.getListView().getAdapter().getItem(i)));
        }
        return names;
    }

    /** The "more" menu's PK item: the PK menu, once the waiting anchors came. */
    private static AlertDialog openPkMenu(FullScreenPushActivity room) {
        // The helper polls until the latest dialog is showing with a list view; a showing dialog
        // without a list keeps the wait going.
        AppHarness.click(room, R.id.iv_bottom_more);
        AppHarness.clickItem("PK");
        return AppHarness.waitFor(() -> {
            AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            return d != null && d.isShowing() && d.getListView() != null ? d : null;
        });
    }

    private static String get(String path) throws Exception {
        // Opens the stub API's base URL plus the path and reads the whole body. The \A delimiter
        // makes Scanner return it as a single token, and an empty body throws
        // NoSuchElementException.
        try (InputStream in = new URL(Servers.api().baseUrl() + "/" + path).openStream()) {
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }
}
