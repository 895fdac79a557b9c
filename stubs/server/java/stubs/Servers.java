// Starts the stand-in servers (HTTP API, room WebSocket server, chat relay, prosody).
package stubs;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Collection;
import java.util.List;

import stubs.api.ApiServer;
import stubs.api.RoomApi;
import stubs.api.Store;
import stubs.api.User;
import stubs.chat.ChatRelay;
import stubs.chat.XmppAccounts;
import stubs.room.RoomServer;

/**
 * Starts every stand-in server the app needs and remembers where they listen. The API server is on
 * 127.0.0.1 at the system property api.port (default 8480), the port the build writes into the
 * app's asset jusi_qudao.txt as HOST. start() is idempotent, so every test may call it; after
 * stop(), start() brings the servers back with the data they had.
 */
public final class Servers {
    private static ApiServer api;
    private static ChatRelay chat;
    private static RoomServer room;

    // --- room WebSocket stand-in (room area): the config's chat_address, yuyin and secret_room
    // point at it.
    public static volatile int roomPort;

    // --- XMPP (prosody) and the chat socket relay (messaging area): imDomain is the config's
    // im_domain (the XMPP host and JID domain); chatPort is where the relay listens. A test that
    // wants the socket transport sets imDomain = chatWsUrl() before the app loads its config.
    public static volatile String imDomain = XmppAccounts.DOMAIN;
    public static volatile int chatPort;

    private Servers() {
    }

    public static synchronized void start() {
        try {
            api().start();
        } catch (IOException e) {
            throw new UncheckedIOException("API stand-in can't listen on 127.0.0.1:" + api().getPort(), e);
        }
        XmppAccounts.start();
        try {
            room().start(roomPort);
            roomPort = room.getPort();
            chat().start(chatPort);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
        chatPort = chat.getPort();
    }

    public static synchronized void stop() {
        if (api != null) {
            api.stop();
        }
        if (room != null) {
            try {
                room.stop();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // prosody stays up (stubs/prosody/run.sh stop ends it).
        if (chat != null) {
            try {
                chat.stop();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The API stand-in (created on first use, running only between start() and stop()). */
    public static synchronized ApiServer api() {
        if (api == null) {
            api = new ApiServer(Integer.getInteger("api.port", 8480));
        }
        return api;
    }

    /** The room WebSocket server; avatars of seat users are on the API stand-in. */
    public static synchronized RoomServer room() {
        if (room == null) {
            room = new RoomServer();
            room.setImgHost(api().baseUrl());
            room.setWallet(RoomApi.wallet(api()));
            room.setSecretRooms(api().store.messages::addTicket);
            room.setRanks(api().store::ranks);
            room.setTitles(api().store::setTitle);
            final RoomServer r = room;
            api().store.setPresence(new Store.Presence() {
                @Override
                public List<String> members(String roomnumber) {
                    return r.members(roomnumber);
                }

                @Override
                public Collection<String> admins(String roomnumber) {
                    return r.admins(roomnumber);
                }

                @Override
                public Collection<String> silenced(String roomnumber) {
                    return r.silenced(roomnumber);
                }
            });
        }
        return room;
    }

    /** The chat relay; it lets in a userid with that user's current API token. */
    public static synchronized ChatRelay chat() {
        if (chat == null) {
            Store store = api().store;
            chat = new ChatRelay((userid, token) -> {
                User u = store.byToken(token);
                return u != null && u.userid.equals(userid);
            });
        }
        return chat;
    }

    /** The chat relay's URL: the config's im_domain when the app is to use the chat socket. */
    public static String chatWsUrl() {
        return "ws://127.0.0.1:" + chatPort;
    }

    /** The room WebSocket server's URL, for the config's room hosts. */
    public static String roomWsUrl() {
        return "ws://127.0.0.1:" + roomPort;
    }

    /** Starts everything and waits until the process is ended. */
    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("API stand-in: " + api().baseUrl() + "/");
        System.out.println("room WebSocket: " + roomWsUrl() + ", XMPP: " + imDomain + ":5222"
                + ", chat socket: " + chatWsUrl());
        Thread.currentThread().join();
    }
}
