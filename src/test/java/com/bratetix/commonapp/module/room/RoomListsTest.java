/*
 * Drives the room screen as a signed-in viewer against the stub servers to check the room's user
 * lists and the LQ advert panel. Each test enters a live anchor's room through RoomTestSupport,
 * brings other users in as RoomPeer sockets kept in peers, and then waits on visible texts or
 * adapter counts. The advert test installs a BillingClient biller that records the order and
 * declines it, so tearDown clears the biller before closing the peers and the harness.
 */
package com.bratetix.commonapp.module.room;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bratetix.billing.BillingClient;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.room.viewer.normal.FullScreenPullActivity;
import com.bratetix.commonapp.testing.AppHarness;
import com.bratetix.commonapp.testing.AppRunner;
import com.bratetix.commonapp.testing.RoomPeer;
import com.bratetix.commonapp.widget.activity.pay.PayChooseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.Servers;
import stubs.api.PersonalStore;
import stubs.api.Room;
import stubs.api.User;

import static org.junit.Assert.assertEquals;

/**
 * The room's user lists (guards, nobles, the online users a page at a time) and the LQ advert
 * panel with its buy path (the pay screen orders the advert; unpaid, nothing changes).
 */
@RunWith(AppRunner.class)
public class RoomListsTest {
    /**
     * Launches and tracks the screens; it is closed last in tearDown, after the peers.
     */
    private final AppHarness app = new AppHarness();
    /**
     * Every peer a test joins goes here so tearDown can close each one blocking, whichever step
     * failed.
     */
    private final List<RoomPeer> peers = new ArrayList<>();

    @After
    public void tearDown() throws Exception {
        // Clears the declining biller so it does not carry into another test in the same JVM.
        BillingClient.setBiller(null);
        for (RoomPeer p : peers) {
            p.closeBlocking();
        }
        app.close();
    }

    @Test
    public void guardNobleAndOnlineListsLoadAndPage() throws Exception {
        User anchor = RoomTestSupport.liveAnchor("Gina");
        User[] viewer = new User[1];
        FullScreenPullActivity room = RoomTestSupport.enter(app, anchor, viewer);
        // Eleven peers and the viewer give the "12 online" below; Peer1 is made a guard and Peer2
        // a noble, so each list has one known row.
        for (int i = 1; i <= 11; i++) {
            User u = RoomTestSupport.user("Peer" + i, "0");
            if (i == 1) {
                Servers.api().store.room(anchor.usernumber).guards.add(u.userid);
            }
            if (i == 2) {
                u.guizhu = "3";
            }
            peers.add(RoomPeer.join(anchor.usernumber, u));
        }

        // the tabs count what the room shows
        AppHarness.waitForText(room, "12 online");
        // The noble count is read from the icon as shown, so the tab check matches what the room
        // counts rather than a fixed number.
        String nobles = ((TextView) room.findViewById(R.id.guiZuIconView)).getText().toString().replace("Nobles: ", "");
        AppHarness.click(room, R.id.tv_adv_shouhu);
        AppHarness.waitForText(room, "Guards (1)");
        AppHarness.waitForText(room, "Viewers (12)");
        AppHarness.waitForText(room, "Nobles (" + nobles + ")");
        AppHarness.waitForText(room, "Peer1");
        AppHarness.click(room, R.id.tv_guizulist);
        AppHarness.waitForText(room, "Peer2");

        // the online users come ten at a time: the rest when the list is scrolled to its end
        AppHarness.click(room, R.id.tv_userlist);
        RecyclerView users = room.findViewById(R.id.rv_userlist);
        // The first page holds ten rows; the large scroll reaches the end and loads the other two,
        // 11 peers plus the viewer making 12.
        AppHarness.waitFor(() -> users.getAdapter().getItemCount() == 10);
        users.scrollBy(0, 10000);
        AppHarness.waitFor(() -> users.getAdapter().getItemCount() == 12);
    }

    @Test
    public void nobleIconListsTheNoblesAndANobleOpensTheirCard() throws Exception {
        User anchor = RoomTestSupport.liveAnchor("Nina");
        FullScreenPullActivity room = RoomTestSupport.enter(app, anchor, new User[1]);
        User noble = RoomTestSupport.user("Noel", "0");
        noble.guizhu = "3";
        Servers.api().store.room(anchor.usernumber).guards.add(noble.userid);
        peers.add(RoomPeer.join(anchor.usernumber, noble));
        AppHarness.waitForText(room, "Nobles: 1");

        // the noble list counts the guards too
        AppHarness.click(room, R.id.guiZuIconView);
        AppHarness.waitForText(room, "Guards (1)");
        AppHarness.tapRow(room, "Noel");
        AppHarness.waitFor(() -> room.findViewById(R.id.userCardRL).isShown() && !room.findViewById(R.id.guizuListView).isShown());
    }

    @Test
    public void lqAdvertListsItsUsersAndItsBuyPathOrdersTheAdvert() throws Exception {
        User anchor = RoomTestSupport.liveAnchor("Hana");
        User buyer = RoomTestSupport.user("Ivy", "0");
        // The same stub Room is read at the end to check that the unpaid order added no advert
        // user.
        Room r = Servers.api().store.room(anchor.usernumber);
        // Ivy is listed in the advert panel without joining the room.
        r.advertUsers.add(buyer.userid);
        User[] viewer = new User[1];
        FullScreenPullActivity room = RoomTestSupport.enter(app, anchor, viewer);

        AppHarness.click(room, R.id.iv_bottom_adv);
        AppHarness.waitForText(room, "Ivy");
        RoomTestSupport.waitForPiece(room, "¥100 for 30 days");
        app.nextStarted();
        AppHarness.click(room, R.id.tv_kaitong);
        PayChooseActivity pay = app.next(PayChooseActivity.class);
        AppHarness.waitForText(pay, "To pay: ¥100");

        // the billing service gets the advert's order and leaves it unpaid
        String[] order = new String[1];
        // Returning false leaves the order unpaid, which the toast below reports.
        BillingClient.setBiller((payType, orderInfo) -> {
            order[0] = orderInfo;
            return false;
        });
        AppHarness.click(pay, R.id.tv_pay);
        AppHarness.waitFor(() -> "Not paid: the billing service is not available".equals(ShadowToast.getTextOfLatestToast()));
        // The order string is split on '=' and '&' and element 1 kept, the value of its first key:
        // "a=X&b=Y" gives "X", used as the order id.
        PersonalStore.Order o = Servers.api().store.personal.order(order[0].split("[=&]")[1]);
        assertEquals(viewer[0].userid, o.userid);
        assertEquals(anchor.userid, o.advertOf);
        // With the order unpaid, the viewer's balance stays at "100" and the advert list keeps
        // only Ivy.
        assertEquals("100", Servers.api().store.byId(viewer[0].userid).balance);
        assertEquals(1, r.advertUsers.size());
    }
}
