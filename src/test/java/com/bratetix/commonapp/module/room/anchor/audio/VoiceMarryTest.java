/*
 * Plays a whole dating game from the anchor's voice room with two peers. The anchor starts a voice
 * show and switches to the friend room type, which starts the game; Boy and Girl are seated from
 * their seat requests, and their gifts to each other lead to the choose-lover step. Publishing the
 * couple, the wedding and the restart are each checked on a peer socket and on the room's views.
 * he and she are fields so tearDown closes them whichever step fails.
 */
package com.bratetix.commonapp.module.room.anchor.audio;

import android.view.View;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.testing.AppHarness;
import com.bratetix.commonapp.testing.AppRunner;
import com.bratetix.commonapp.testing.RoomPeer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubs.api.User;

/**
 * The dating (marry) game run by the anchor as host: it starts as the host sits, two guests join,
 * choose each other with gifts, the couple is made public, the wedding plays and the game starts
 * again.
 */
@RunWith(AppRunner.class)
public class VoiceMarryTest {
    private final AppHarness app = new AppHarness();
    private RoomPeer he;
    private RoomPeer she;

    @After
    public void tearDown() {
        if (he != null) {
            he.close();
        }
        if (she != null) {
            she.close();
        }
        app.close();
    }

    /**
     * getVisibility reads the view's own flag only, so a view counts as shown here even while a
     * parent hides it.
     */
    private static void waitShown(AudioPushActivity room, int id) {
        AppHarness.waitFor(() -> room.findViewById(id).getVisibility() == View.VISIBLE);
    }

    @Test
    public void startJoinSelectPublicWeddingAgain() throws Exception {
        AudioPushActivity room = VoiceRoomSupport.startVoiceShow(app, "Dating");
        // The room number is the signed-in anchor's usernumber.
        String roomNumber = UserCache.getInstance().getCache().usernumber;
        User boy = VoiceRoomSupport.user("Boy", "1");
        User girl = VoiceRoomSupport.user("Girl", "2");
        he = RoomPeer.join(roomNumber, boy);
        she = RoomPeer.join(roomNumber, girl);

        VoiceRoomSupport.changeRoomType(app, room, R.id.tv_type_friend);
        // A start_marry frame on a peer shows the type change started the game.
        he.await("start_marry", null);
        waitShown(room, R.id.iv_public);

        he.frame("microom_apply", "from_usernumber", boy.usernumber, "from_nickname", boy.nickname, "from_gender", "1");
        // The row action view exists only once the request is listed, hence the null check before
        // isShown.
        AppHarness.waitFor(() -> room.findViewById(R.id.tv_row_action) != null && room.findViewById(R.id.tv_row_action).isShown());
        AppHarness.click(room, R.id.tv_row_action);
        // Boy is seated first and is expected on seat 0; Girl follows on seat 1.
        he.awaitSeat(0, boy.userid);
        she.frame("microom_apply", "from_usernumber", girl.usernumber, "from_nickname", girl.nickname, "from_gender", "2");
        AppHarness.waitFor(() -> room.findViewById(R.id.tv_row_action) != null && room.findViewById(R.id.tv_row_action).isShown());
        AppHarness.click(room, R.id.tv_row_action);
        she.awaitSeat(1, girl.userid);

        // Each guest gives the other a gift; choose_lover is awaited only after both.
        he.frame("sendGift", "giftid", "1", "giftnum", "1", "touserid", girl.userid, "tousername", girl.nickname);
        she.frame("sendGift", "giftid", "1", "giftnum", "1", "touserid", boy.userid, "tousername", boy.nickname);
        she.await("choose_lover", null);
        waitShown(room, R.id.tv_micuser1_select);
        waitShown(room, R.id.tv_micuser2_select);

        AppHarness.click(room, R.id.iv_public);
        // The published result names Boy, the wedding's end frame names Girl.
        she.await("result_public", boy.userid);
        waitShown(room, R.id.cp1valueRL);
        waitShown(room, R.id.iv_start_wedding);

        AppHarness.click(room, R.id.iv_start_wedding);
        he.await("end_marry", girl.userid);
        AppHarness.waitForText(room, room.getString(R.string.marry_title_wedding));
        waitShown(room, R.id.iv_again_game);

        // Playing again sends marry_ready and shows the prepare title; starting the game sends
        // start_marry as at the first start.
        AppHarness.click(room, R.id.iv_again_game);
        he.await("marry_ready", null);
        AppHarness.waitForText(room, room.getString(R.string.marry_title_prepare));
        waitShown(room, R.id.iv_startgame);
        AppHarness.click(room, R.id.iv_startgame);
        she.await("start_marry", null);
        waitShown(room, R.id.iv_public);
    }
}
