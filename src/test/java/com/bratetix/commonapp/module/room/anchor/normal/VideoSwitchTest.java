package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.testing.AppHarness;
import com.bratetix.commonapp.testing.AppRunner;
import com.bratetix.commonapp.testing.RoomPeer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubs.api.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The anchor's video switch: off sends the room's cover to the viewers, on takes it away.
 */
@RunWith(AppRunner.class)
public class VideoSwitchTest {
    private final AppHarness app = new AppHarness();

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void videoOffShowsTheCoverAndOnClearsIt() throws Exception {
        User[] anchor = new User[1];
        FullScreenPushActivity room = AnchorFlow.startShow(app, "Cooking", null, null, false, anchor);
        RoomPeer viewer = RoomPeer.join(anchor[0].usernumber, AnchorFlow.user("Vic", "0"));

        AppHarness.click(room, R.id.iv_bottom_video);
        JSONObject off = viewer.await("change_video_status", null).getJSONArray("data").getJSONObject(0);
        assertEquals(anchor[0].usernumber, off.getString("roomnumber"));
        assertEquals(ApiUrls.getImageUrl(room.mRoomInfo.upload_cover), off.getString("coverpath"));
        assertFalse(off.getString("coverpath").isEmpty());
        assertFalse(room.findViewById(R.id.iv_bottom_video).isSelected());

        AppHarness.click(room, R.id.iv_bottom_video);
        JSONObject on = viewer.await("change_video_status", null).getJSONArray("data").getJSONObject(0);
        assertEquals("", on.getString("coverpath"));
        assertTrue(room.findViewById(R.id.iv_bottom_video).isSelected());
        viewer.closeBlocking();
    }
}
