/*
 * Drives a live anchor room through AppHarness while a second socket client, a RoomPeer viewer,
 * listens for what the room broadcasts. AnchorFlow.startShow opens the room and writes the
 * signed-in anchor into anchor[0], so the viewer can join by that room number. Each video toggle
 * is checked twice: in the change_video_status frame the viewer receives, and in the selected
 * state of the bottom bar's video button.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.testing.AppHarness;
import com.bratetix.commonapp.testing.AppRunner;
import com.bratetix.commonapp.testing.RoomPeer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import stubs.api.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The anchor's video switch: off sends the room's cover (the room's info's), which loads, to the
 * viewers, on takes it away; the more menu's video item does the same, and the menu offers only
 * what the anchor's room handles.
 */
@RunWith(AppRunner.class)
public class VideoSwitchTest {
    /**
     * A fresh harness for each test instance, closed in tearDown after every test.
     */
    private final AppHarness app = new AppHarness();

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void videoOffShowsTheRoomsCoverAndTheMenuTurnsItOn() throws Exception {
        // A one-element array used as an out parameter, which startShow fills and which is read
        // right after.
        User[] anchor = new User[1];
        FullScreenPushActivity room = AnchorFlow.startShow(app, "Cooking", null, null, false, anchor);
        // Joining by the anchor's room number is what lets this peer receive the room's
        // broadcasts.
        RoomPeer viewer = RoomPeer.join(anchor[0].usernumber, AnchorFlow.user("Vic", "0"));

        AppHarness.click(room, R.id.iv_bottom_video);
        // The payload is the first element of the frame's data array.
        JSONObject off = viewer.await("change_video_status", null).getJSONArray("data").getJSONObject(0);
        assertEquals(anchor[0].usernumber, off.getString("roomnumber"));
        // the cover the viewer gets loads
        HttpURLConnection cover = (HttpURLConnection) new URL(off.getString("coverpath")).openConnection();
        // A 200 response with image/png shows that coverpath points to a reachable image, not just
        // a non-empty string.
        assertEquals(200, cover.getResponseCode());
        assertEquals("image/png", cover.getContentType());
        // Video off leaves the button unselected, and the step below turns it back to selected.
        assertFalse(room.findViewById(R.id.iv_bottom_video).isSelected());

        AppHarness.click(room, R.id.iv_bottom_more);
        List<CharSequence> items = Arrays.asList(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
        // room_more_mute, room_more_video_connect, room_more_audio_connect and
        // audioroom_more_music must all be absent from the anchor's menu.
        for (int res : new int[]{R.string.room_more_mute, R.string.room_more_video_connect, R.string.room_more_audio_connect, R.string.audioroom_more_music}) {
            assertFalse(items.contains(room.getString(res)));
        }
        // The menu's video-on item does the same as the bottom button.
        AppHarness.clickItem(room.getString(R.string.room_more_video_on));
        JSONObject on = viewer.await("change_video_status", null).getJSONArray("data").getJSONObject(0);
        // Turning video on sends an empty coverpath, so no cover is left for the viewer.
        assertEquals("", on.getString("coverpath"));
        assertTrue(room.findViewById(R.id.iv_bottom_video).isSelected());
        // The viewer is closed here, and the harness is closed afterwards in tearDown.
        viewer.closeBlocking();
    }
}
