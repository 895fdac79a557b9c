/*
 * Runs one red packet round through the room screen and a peer socket against the stub servers.
 * The viewer sends 30 coins in 3 shares from the gift panel; Ben's peer reads the packet id from
 * the broadcast and grabs over the socket, and the viewer then grabs through the room's red packet
 * button. Balances are checked after each step.
 */
package com.bratetix.commonapp.module.room;

import android.widget.EditText;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.gift.GiftCache;
import com.bratetix.commonapp.module.room.viewer.normal.FullScreenPullActivity;
import com.bratetix.commonapp.testing.AppHarness;
import com.bratetix.commonapp.testing.AppRunner;
import com.bratetix.commonapp.testing.RoomPeer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.api.User;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Red packets: the viewer sends one from the gift panel, another member grabs a share, and both
 * balances follow.
 */
@RunWith(AppRunner.class)
public class RoomRedPackTest {
    private final AppHarness app = new AppHarness();

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void sendARedPackThatAnotherMemberAndTheSenderGrab() throws Exception {
        User anchor = RoomTestSupport.liveAnchor("Pia");
        User[] viewer = new User[1];
        FullScreenPullActivity room = RoomTestSupport.enter(app, anchor, viewer);
        User ben = RoomTestSupport.user("Ben", "0");
        RoomPeer benPeer = RoomPeer.join(anchor.usernumber, ben);
        // The gift panel is opened only once the gift cache has loaded.
        AppHarness.waitFor(() -> !GiftCache.getGiftCache(RuntimeEnvironment.getApplication()).isEmpty());

        AppHarness.click(room, R.id.iv_bottom_gift);
        AppHarness.tapRow(room, "Red packet");
        ((EditText) room.findViewById(R.id.et_hongbao_money)).setText("30");
        ((EditText) room.findViewById(R.id.et_hongbao_count)).setText("3");
        AppHarness.click(room, R.id.tv_hongbao_send);
        // Sending the 30 coins leaves the viewer at 70.
        AppHarness.waitFor(() -> "70".equals(viewer[0].balance));

        String msg = benPeer.await("alluserInfoUpdate", "HBF").getString("msg");
        // The text after the first ",|" is JSON holding the packet's uuid; the +2 skips that
        // separator.
        String uuid = new JSONObject(msg.substring(msg.indexOf(",|") + 2)).getString("uuid");
        // Grabs by uuid; each of the 3 shares of 30 is 10, which Ben's update and balance show.
        benPeer.frame("hongbao", "action", "qiang", "par1", uuid, "par2", "");
        benPeer.await("userInfoUpdate", "Ben,|10,|");
        assertEquals("10", ben.balance);

        AppHarness.waitFor(() -> room.findViewById(R.id.redpackLL).isShown());
        AppHarness.click(room, R.id.redpackLL);
        // The viewer's own grab adds a share: 70 + 10 = 80.
        AppHarness.waitFor(() -> "80".equals(viewer[0].balance));
        AppHarness.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "You got 10 coins".contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
    }
}
