package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.testing.AppHarness;
import com.bratetix.commonapp.testing.AppRunner;
import com.bratetix.commonapp.testing.RoomPeer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubs.Servers;
import stubs.api.User;

import static org.junit.Assert.assertEquals;

/**
 * A pay-mode show: once the anchor is in the room and the show started, the room turns to pay
 * mode; a viewer pays to stay, one who can't pay is put out.
 */
@RunWith(AppRunner.class)
public class PayModeTest {
    private final AppHarness app = new AppHarness();

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void viewersPayToStayOrArePutOut() throws Exception {
        User[] anchor = new User[1];
        AnchorFlow.startShow(app, "Members only", null, null, true, anchor);
        assertEquals("1", Servers.api().store.shows.get(anchor[0].usernumber).get("paymode"));
        User rich = AnchorFlow.user("Rich", "100");
        RoomPeer payer = RoomPeer.join(anchor[0].usernumber, rich);
        // the app turns the room to pay mode on its main thread, which only a wait runs
        AppHarness.waitFor(() -> "90".equals(Servers.api().store.byId(rich.userid).balance));
        assertEquals("10", payer.await("beginPayMode", null).getString("money"));

        User poor = AnchorFlow.user("Poor", "5");
        RoomPeer out = RoomPeer.enter(anchor[0].usernumber, poor);
        assertEquals("sfm_user_no_money", out.await("kickOut", null).getString("code"));
        assertEquals("5", Servers.api().store.byId(poor.userid).balance);
        payer.closeBlocking();
    }
}
