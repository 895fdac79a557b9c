/*
 * Follows one red packet from the anchor's gift panel to both grabs, checking balances in the stub
 * API store after each step. The anchor starts at 200 and the packet is 50 split in 2. Sending it
 * takes the anchor from 200 to 150, the viewer's grab takes the viewer from 0 to 25, and the
 * anchor's own grab brings the anchor from 150 to 175. redPackCell finds the panel's unnamed cell
 * by walking the view tree.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.gift.GiftCache;
import com.bratetix.commonapp.testing.AppHarness;
import com.bratetix.commonapp.testing.AppRunner;
import com.bratetix.commonapp.testing.RoomPeer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.Servers;
import stubs.api.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A red packet the anchor hands out from the gift panel: the anchor pays it, a viewer and the
 * anchor each grab a share.
 */
@RunWith(AppRunner.class)
public class RedPackTest {
    private final AppHarness app = new AppHarness();

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void anchorHandsOutAndAViewerGrabsAShare() throws Exception {
        User[] anchor = new User[1];
        FullScreenPushActivity room = AnchorFlow.startShow(app, "Lucky hour", null, null, false, anchor);
        anchor[0].balance = "200";
        User kim = AnchorFlow.user("Kim", "0");
        RoomPeer viewer = RoomPeer.join(anchor[0].usernumber, kim);

        // Waits for the gift cache before opening the panel, so the panel is built from a filled
        // cache.
        AppHarness.waitFor(() -> !GiftCache.getGiftCache(room).isEmpty());
        AppHarness.click(room, R.id.iv_bottom_gift);
        // waitFor keeps polling while redPackCell returns null, and hands back the cell once one
        // is found.
        AppHarness.waitFor(() -> redPackCell(room.findViewById(R.id.rv_gifts))).performClick();
        AppHarness.idle();
        ((EditText) room.findViewById(R.id.et_hongbao_money)).setText("50");
        ((EditText) room.findViewById(R.id.et_hongbao_count)).setText("2");
        ((EditText) room.findViewById(R.id.et_hongbao_word)).setText("Good luck");
        AppHarness.click(room, R.id.tv_hongbao_send);

        // The packet arrives in an alluserInfoUpdate frame containing HBF. Its JSON starts at the
        // first "{" of msg, after a text prefix.
        String msg = viewer.await("alluserInfoUpdate", "HBF").getString("msg");
        JSONObject pack = new JSONObject(msg.substring(msg.indexOf('{')));
        assertTrue(pack.getString("ann").contains("Good luck"));
        assertEquals("150", Servers.api().store.byId(anchor[0].userid).balance);
        // The grab sends the packet's uuid as par1, with the other three parameters empty.
        viewer.frame("hongbao", "action", "qiang", "par1", pack.getString("uuid"), "par2", "", "par3", "", "par4", "");
        assertTrue(viewer.await("userInfoUpdate", "HBQ").getString("data").contains(",|25,|"));
        assertEquals("25", Servers.api().store.byId(kim.userid).balance);

        // the anchor opens the packet on the screen: the other share
        AppHarness.waitFor(() -> room.redPackView.getCount() == 1);
        // Clicked only once redPackView counts one packet on the anchor's screen.
        AppHarness.click(room, R.id.redpackLL);
        AlertDialog got = AppHarness.waitFor(() -> (AlertDialog) ShadowAlertDialog.getLatestDialog());
        // The dialog's message is polled until the anchor's share of 25 appears.
        AppHarness.waitFor(() -> shadowOf(got).getMessage().toString().contains("25"));
        assertEquals("175", Servers.api().store.byId(anchor[0].userid).balance);
        viewer.closeBlocking();
    }

    /** The gift panel's red-packet cell: a gift cell without a name. */
    private static View redPackCell(View v) {
        // A hidden view is skipped together with its whole subtree. Because findViewById also
        // matches the view itself, a match is a clickable view whose subtree has a gift image and
        // no name text. The search runs depth first and returns the first match.
        if (!v.isShown()) {
            return null;
        }
        if (v.isClickable() && v.findViewById(R.id.iv_gift) != null && v.findViewById(R.id.tv_name) == null) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = redPackCell(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
