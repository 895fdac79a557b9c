/*
 * Runs the order room type from the anchor's voice room with one peer as the boss. The peer asks
 * for seat 9, the host seats it from the boss wait list, and the order edit and list buttons open
 * web pages whose loaded urls must carry the boss, the anchor and the room. After the boss leaves,
 * the host leaves the host seat and the order list page is checked.
 */
package com.bratetix.commonapp.module.room.anchor.audio;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.room.extra.audio.activity.OrderListH5Activity;
import com.bratetix.commonapp.testing.AppHarness;
import com.bratetix.commonapp.testing.AppRunner;
import com.bratetix.commonapp.testing.RoomPeer;
import com.bratetix.commonapp.widget.activity.web.H5SingleActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.api.User;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The order room: a viewer places an order and waits as the boss, the host seats the boss from
 * the boss list, the boss leaves the seat; the host opens the order page and the room's orders,
 * and after leaving the host seat the order list.
 */
@RunWith(AppRunner.class)
public class VoiceOrderRoomTest {
    private final AppHarness app = new AppHarness();
    private RoomPeer peer;

    @After
    public void tearDown() {
        if (peer != null) {
            peer.close();
        }
        app.close();
    }

    /** The page the screen's web view loaded last. */
    private static String loaded(android.app.Activity screen) {
        // The webView id names a container; its first child is the web view whose last loaded url
        // the shadow keeps.
        ViewGroup webView = (ViewGroup) screen.findViewById(R.id.webView);
        return shadowOf((android.webkit.WebView) webView.getChildAt(0)).getLastLoadedUrl();
    }

    @Test
    public void orderBossWaitListAndOrderPages() throws Exception {
        AudioPushActivity room = VoiceRoomSupport.startVoiceShow(app, "Orders");
        UserCache anchor = UserCache.getInstance().getCache();
        User boss = VoiceRoomSupport.user("Boss", "1");
        peer = RoomPeer.join(anchor.usernumber, boss);
        VoiceRoomSupport.changeRoomType(app, room, R.id.tv_type_order);
        // The list button shows only once the room has the order type.
        AppHarness.waitFor(() -> room.findViewById(R.id.tv_pai).isShown());

        // pos "9" asks for seat 9, which awaitSeat checks after the host seats the boss.
        peer.frame("microom_apply", "from_usernumber", boss.usernumber, "from_nickname", boss.nickname, "pos", "9", "from_gender", "1");
        AppHarness.waitFor(() -> room.findViewById(R.id.tv_boss_wait).isShown());
        AppHarness.waitForText(room, "Boss queue (1)");
        // The wait list is opened first so its row action seats the boss.
        AppHarness.click(room, R.id.tv_boss_wait);
        AppHarness.click(room, R.id.tv_row_action);
        peer.awaitSeat(9, boss.userid);
        AppHarness.waitFor(() -> boss.nickname.contentEquals(((TextView) room.findViewById(R.id.tv_boss_name)).getText()));

        AppHarness.click(room, R.id.iv_order_edit);
        H5SingleActivity order = app.next(H5SingleActivity.class);
        String url = loaded(order);
        // The order page takes the boss as customer and the anchor as emeccid.
        assertTrue(url, url.contains("iumobile/h5/templates/order.html") && url.contains("customer=" + boss.userid)
                && url.contains("emeccid=" + anchor.userid));
        AppHarness.click(room, R.id.tv_pai);
        String pai = loaded(app.next(H5SingleActivity.class));
        // The room's list is type 1 with the room number; the host's list after leaving the seat
        // is type 2.
        assertTrue(pai, pai.contains("mylist.html") && pai.contains("type=1") && pai.contains("roomnumber=" + anchor.usernumber));

        // When the boss leaves, seat 9 empties and the room no longer holds a waiting user.
        peer.frame("microom_cancel", "xiamai_usernumber", boss.usernumber);
        peer.awaitSeat(9, null);
        AppHarness.waitFor(() -> room.voiceUserViewControl.getWaitUser() == null);

        // the host leaves the host seat: the room's order list is offered
        room.findViewById(R.id.orderUserView).findViewById(R.id.zhuchiRL).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Leaving the host seat, confirmed in the dialog, brings up the order list button.
        AppHarness.waitFor(() -> room.findViewById(R.id.tv_order_list).isShown());
        AppHarness.click(room, R.id.tv_order_list);
        String list = loaded(app.next(OrderListH5Activity.class));
        assertTrue(list, list.contains("mylist.html") && list.contains("type=2"));
    }
}
