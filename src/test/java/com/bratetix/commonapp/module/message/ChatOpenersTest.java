/*
 * Checks where taps in messaging lead: the chat header's info button opens the partner's profile,
 * and a laba hall post opens either the poster's profile or, when the post names a room, that live
 * room. In the hall test a ChatPeer starts a show to get a room number, then joins the hall's
 * multi-user chat under its userid. It posts messages built as the app builds them, so the
 * signed-in user's hall list receives them. Each check reads the started activity's intent extras.
 */
package com.bratetix.commonapp.module.message;

import android.content.Intent;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.main.MainActivity;
import com.bratetix.commonapp.module.message.activity.labahall.LaBaMsgListActivity;
import com.bratetix.commonapp.module.message.chat.ChatActivity;
import com.bratetix.commonapp.module.room.viewer.normal.FullScreenPullActivity;
import com.bratetix.commonapp.module.user.activity.UserInfoActivity;
import com.bratetix.commonapp.route.ActivityRegistry;
import com.bratetix.commonapp.testing.AppHarness;
import com.bratetix.commonapp.testing.AppRunner;
import com.bratetix.smack.element.UserInfoElement;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;

import static org.junit.Assert.assertEquals;

import stubs.Servers;
import stubs.api.RoomApi;
import stubs.chat.XmppAccounts;

/**
 * The screens messaging opens: a chat partner's profile from the chat's header, and from the laba
 * hall a poster's profile or the room the post came from.
 */
@RunWith(AppRunner.class)
public class ChatOpenersTest {
    private final AppHarness app = new AppHarness();

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void chatHeaderOpensThePartnersProfile() throws Exception {
        MainActivity main = MessageJobsTest.signIn(app, "Uma");
        try (ChatPeer vic = new ChatPeer("Vic")) {
            ChatActivity chat = MessageJobsTest.openChat(app, main, vic, "who am I?");
            AppHarness.click(chat, R.id.iv_info);
            UserInfoActivity profile = app.next(UserInfoActivity.class);
            // The profile screen is keyed by the USERID intent extra; the nickname appearing
            // confirms it loaded that user.
            assertEquals(vic.user.userid, profile.getIntent().getStringExtra("USERID"));
            AppHarness.waitForText(profile, "Vic");
        }
    }

    @Test
    public void labaPostOpensThePostersProfileOrTheirRoom() throws Exception {
        MainActivity main = MessageJobsTest.signIn(app, "Wes");
        try (ChatPeer xia = new ChatPeer("Xia")) {
            // Starting a show on the server gives Xia the room number that the second post names.
            String room = RoomApi.startShow(Servers.api(), xia.user).roomnumber;
            MultiUserChat hall = MultiUserChatManager.getInstanceFor(xia.connection)
                    .getMultiUserChat(JidCreate.entityBareFrom(XmppAccounts.LABA_ROOM));
            // Xia joins the hall before posting, using her userid as her nickname in the room.
            hall.join(Resourcepart.from(xia.user.userid));
            ActivityRegistry.getActivity(ActivityRegistry.LABA_LIST_ACTIVITY).startActivity(main, new Intent());
            LaBaMsgListActivity list = app.next(LaBaMsgListActivity.class);

            // A post with no room number opens the poster's profile when tapped.
            hall.sendMessage(post(xia, "just me", null));
            AppHarness.waitForText(list, "just me");
            MessageJobsTest.clickText(list, "just me");
            UserInfoActivity profile = app.next(UserInfoActivity.class);
            assertEquals(xia.user.userid, profile.getIntent().getStringExtra("USERID"));

            // With a room number the same tap opens the live room, and the number is passed as the
            // ROOMNUMBER extra.
            hall.sendMessage(post(xia, "come to my room", room));
            AppHarness.waitForText(list, "come to my room");
            MessageJobsTest.clickText(list, "come to my room");
            FullScreenPullActivity live = app.next(FullScreenPullActivity.class);
            assertEquals(room, live.getIntent().getStringExtra("ROOMNUMBER"));
        }
    }

    /** A hall post as the app writes one: the text and the poster, with the room they are in. */
    private static Message post(ChatPeer from, String text, String roomnumber) {
        // The time field is the current epoch millis as text; a null roomnumber, as in the first
        // post, names no room.
        Message m = new Message();
        m.setBody(text);
        UserInfoElement info = new UserInfoElement();
        info.setUserId(from.user.userid);
        info.setName(from.user.nickname);
        info.setAvatar(from.user.update_avatar_time);
        info.setTime(String.valueOf(System.currentTimeMillis()));
        info.setRoomNumber(roomnumber);
        m.addExtension(info);
        return m;
    }
}
