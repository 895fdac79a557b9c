/*
 * Plays the other side of a chat. The constructor creates and funds a user in the API server
 * store, issues its token, then logs in over unencrypted XMPP with the userid and token. Incoming
 * chat-type messages land in the received queue, which tests read through next, waiting up to 15
 * s, or by polling it directly. send writes to a userid on the same domain.
 */
package com.bratetix.commonapp.module.message;

import com.bratetix.smack.element.UserInfoElement;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jxmpp.jid.impl.JidCreate;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubs.Servers;
import stubs.api.User;
import stubs.chat.XmppAccounts;

/**
 * The other user of a chat test: a user the API stand-in knows, on its own XMPP client.
 */
class ChatPeer implements AutoCloseable {
    final User user;
    final XMPPTCPConnection connection;
    final LinkedBlockingQueue<Message> received = new LinkedBlockingQueue<>();

    ChatPeer(String nickname) throws Exception {
        // All profile fields are set before the token is issued and before login, so the user is
        // complete before the app can meet it.
        user = Servers.api().store.create();
        user.nickname = nickname;
        user.update_avatar_time = "1";
        user.balance = "100";
        user.viplevel = "0";
        Servers.api().store.issueToken(user);
        connection = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setXmppDomain(XmppAccounts.DOMAIN).setHost(XmppAccounts.HOST).setPort(XmppAccounts.PORT)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                .setUsernameAndPassword(user.userid, user.token).setResource("peer").build());
        // The listener is registered before connect and login, so a chat message arriving right
        // after login is not missed; messages of other types are filtered out.
        connection.addAsyncStanzaListener(s -> received.add((Message) s), MessageTypeFilter.CHAT);
        connection.connect().login();
    }

    /** Sends a chat message with the sender's userinfo and the extensions given. */
    void send(String toUserid, String body, ExtensionElement... extensions) throws Exception {
        // The app user is addressed by the bare JID userid@DOMAIN with type chat.
        Message m = new Message(JidCreate.entityBareFrom(toUserid + "@" + XmppAccounts.DOMAIN), Message.Type.chat);
        m.setBody(body);
        // This userinfo carries only the name and the avatar time, with no userid or room.
        UserInfoElement info = new UserInfoElement();
        info.setName(user.nickname);
        info.setAvatar(user.update_avatar_time);
        m.addExtension(info);
        for (ExtensionElement e : extensions) {
            m.addExtension(e);
        }
        connection.sendStanza(m);
    }

    /** The next chat message the peer gets; fails after 15 s. */
    Message next() throws InterruptedException {
        // A null after 15 s becomes an AssertionError, so a test fails with a message rather than
        // a NullPointerException later on.
        Message m = received.poll(15, TimeUnit.SECONDS);
        if (m == null) {
            throw new AssertionError("the peer got no message");
        }
        return m;
    }

    @Override
    public void close() {
        connection.disconnect();
    }
}
