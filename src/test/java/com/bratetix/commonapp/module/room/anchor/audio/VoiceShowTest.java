package com.bratetix.commonapp.module.room.anchor.audio;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.testing.AppHarness;
import com.bratetix.commonapp.testing.AppRunner;
import com.bratetix.commonapp.testing.RoomPeer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubs.Servers;
import stubs.api.Room;
import stubs.api.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Starting a voice show from the me tab: the room is live, opens in the normal seats with the
 * room's background, the anchor takes the host seat and the anchor's mic is published closed; the
 * anchor opens and closes their mic from the bar, and seats an applicant from the bar's mic queue.
 */
@RunWith(AppRunner.class)
public class VoiceShowTest {
    private final AppHarness app = new AppHarness();
    private RoomPeer peer;

    @After
    public void tearDown() {
        if (peer != null) {
            peer.close();
        }
        app.close();
    }

    @Test
    public void startVoiceShowOpensTheRoomOnTheHostSeat() throws Exception {
        AudioPushActivity room = VoiceRoomSupport.startVoiceShow(app, "Night talk");
        UserCache anchor = UserCache.getInstance().getCache();
        Room live = Servers.api().store.room(anchor.usernumber);
        assertTrue(live.live);
        assertEquals("voice", live.roomtype);
        assertEquals("Night talk", live.showtitle);

        assertEquals(View.VISIBLE, room.audioUserView.getVisibility());
        AppHarness.waitForText(room, anchor.nickname);
        ImageView bg = (ImageView) room.findViewById(R.id.iv_bg);
        AppHarness.waitFor(() -> bg.getDrawable() instanceof BitmapDrawable);
        AppHarness.waitFor(() -> room.mPublisher != null);
        // the show starts with the anchor's mic closed: nothing of the anchor is heard
        assertEquals(0f, room.mPublisher.getVolume(), 0f);

        User viewer = VoiceRoomSupport.user("Viewer", "1");
        peer = RoomPeer.join(anchor.usernumber, viewer);
        peer.awaitSeat(8, anchor.userid);

        AppHarness.click(room, R.id.iv_bottom_mic);
        assertEquals(1f, room.mPublisher.getVolume(), 0f);
        room.onSelfVolumnChange(0.5);
        peer.await("microom_uservoice", "\"voice\":\"1\"");
        AppHarness.click(room, R.id.iv_bottom_mic);
        assertEquals(0f, room.mPublisher.getVolume(), 0f);
        peer.await("microom_uservoice", "\"voice\":\"0\"");

        peer.frame("microom_apply", "from_usernumber", viewer.usernumber, "from_nickname", viewer.nickname);
        View queue = room.findViewById(R.id.micWaitUserRL);
        AppHarness.waitFor(() -> queue.findViewById(R.id.tv_row_action) != null && queue.isShown());
        queue.findViewById(R.id.rowsParentRL).performClick();
        AppHarness.click(room, R.id.iv_bottom_micwait);
        AppHarness.click(room, R.id.tv_row_action);
        peer.awaitSeat(0, viewer.userid);
    }
}
