/*
 * Drives one anchor session from start to close and checks the end from three sides: the joined
 * viewer's socket, the summary screen and the stub API's store. The steps run in order: the viewer
 * joins and is counted before the close button is pressed, and the store checks come after the
 * summary opens.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.room.anchor.finish.FinishShowActivity;
import com.bratetix.commonapp.testing.AppHarness;
import com.bratetix.commonapp.testing.AppRunner;
import com.bratetix.commonapp.testing.RoomPeer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import stubs.Servers;
import stubs.api.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Ending the show: the API ends it, the viewers are told, and the summary shows the figures.
 */
@RunWith(AppRunner.class)
public class EndShowTest {
    private final AppHarness app = new AppHarness();

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void closeEndsTheShowTellsViewersAndSumsUp() throws Exception {
        // One-slot array that startShow fills with the anchor's user; it is read afterwards for
        // its usernumber.
        User[] anchor = new User[1];
        FullScreenPushActivity room = AnchorFlow.startShow(app, "Short one", null, null, false, anchor);
        RoomPeer viewer = RoomPeer.join(anchor[0].usernumber, AnchorFlow.user("Ida", "0"));
        // Waiting for the count to read 2 makes sure the viewer's join reached the room before the
        // close, so the summary can be expected to show Viewers: 2.
        AppHarness.waitForText(room, "2 online");

        AppHarness.click(room, R.id.iv_bottom_close);
        assertEquals("END", viewer.await("sendGiftResult", "END").getString("r"));
        FinishShowActivity summary = app.next(FinishShowActivity.class);
        List<String> texts = AppHarness.visibleTexts(summary);
        assertTrue(texts.contains("Viewers: 2"));
        assertTrue(texts.contains("Time live: 0 min"));
        assertTrue(texts.contains("Points: 0"));
        assertTrue(texts.contains("Fans: 0"));
        assertTrue(room.isFinishing());
        // Polled rather than read once, so the check does not depend on whether the API had ended
        // the room by the time the summary opened.
        AppHarness.waitFor(() -> !Servers.api().store.room(anchor[0].usernumber).live);
        assertFalse(Servers.api().store.liveUsers().contains(anchor[0]));

        AppHarness.click(summary, R.id.tv_finish_close);
        assertTrue(summary.isFinishing());
        viewer.closeBlocking();
    }
}
