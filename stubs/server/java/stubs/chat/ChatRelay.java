package stubs.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BiPredicate;

/**
 * Stand-in for the chat socket server (the real one can't be had): a WebSocket relay on 127.0.0.1.
 * A client connects to ws://127.0.0.1:PORT/?userid=U&amp;token=T and sends the app's ChatMessage
 * JSON as text frames:
 * <ul>
 * <li>{"action":"chat","to":"U2",...}: the whole object goes to every connection of user U2 with
 * "from" (the sender's userid) and "ts" (ms) added; for a user with no connection it waits and is
 * sent when the user connects.</li>
 * <li>{"action":"groupchat","to":"G7",...}: the same, to every other member of group G7.</li>
 * <li>{"action":"joinNewGroups"|"leaveGroups","groupids":"7,8"}: joins or leaves the groups (an
 * id is taken with or without its "G").</li>
 * <li>{"action":"ping"}: answered with {"action":"ping","ts":...}.</li>
 * </ul>
 */
public final class ChatRelay {
    private final BiPredicate<String, String> login;
    private final Map<String, Set<WebSocket>> online = new HashMap<>();
    private final Map<String, List<String>> waiting = new HashMap<>();
    private final Map<String, Set<String>> groups = new HashMap<>();
    private Server server;

    /** A relay that lets every userid in. */
    public ChatRelay() {
        this((userid, token) -> true);
    }

    /** A relay that lets a connection in only when login accepts its userid and token. */
    public ChatRelay(BiPredicate<String, String> login) {
        this.login = login;
    }

    /** Listens on 127.0.0.1:port (0 picks a free port) and returns once it accepts connections. */
    public synchronized void start(int port) throws InterruptedException {
        if (server != null) {
            return;
        }
        Server s = new Server(new InetSocketAddress("127.0.0.1", port));
        s.setReuseAddr(true);
        s.start();
        if (!s.started.await(10, TimeUnit.SECONDS) || s.failure != null) {
            throw new IllegalStateException("chat relay can't listen on 127.0.0.1:" + port, s.failure);
        }
        server = s;
    }

    public synchronized void stop() throws InterruptedException {
        if (server == null) {
            return;
        }
        server.stop(1000);
        server = null;
        synchronized (online) {
            online.clear();
        }
    }

    /** The port it listens on, or 0 when stopped. */
    public synchronized int getPort() {
        return server == null ? 0 : server.getPort();
    }

    private void open(WebSocket conn, ClientHandshake handshake) {
        Map<String, String> q = query(handshake.getResourceDescriptor());
        String userid = q.get("userid");
        if (userid == null || userid.isEmpty() || !login.test(userid, q.get("token"))) {
            conn.close(1008, "login refused");
            return;
        }
        conn.setAttachment(userid);
        List<String> held;
        synchronized (online) {
            online.computeIfAbsent(userid, k -> new HashSet<>()).add(conn);
            held = waiting.remove(userid);
        }
        if (held != null) {
            for (String m : held) {
                conn.send(m);
            }
        }
    }

    private void close(WebSocket conn) {
        String userid = conn.getAttachment();
        if (userid == null) {
            return;
        }
        synchronized (online) {
            Set<WebSocket> conns = online.get(userid);
            if (conns != null) {
                conns.remove(conn);
                if (conns.isEmpty()) {
                    online.remove(userid);
                }
            }
        }
    }

    private void message(WebSocket conn, String text) {
        String userid = conn.getAttachment();
        JsonObject m;
        try {
            m = new JsonParser().parse(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        String action = string(m, "action");
        String now = String.valueOf(System.currentTimeMillis());
        if ("ping".equals(action)) {
            JsonObject pong = new JsonObject();
            pong.addProperty("action", "ping");
            pong.addProperty("ts", now);
            conn.send(pong.toString());
        } else if ("joinNewGroups".equals(action) || "leaveGroups".equals(action)) {
            String ids = string(m, "groupids");
            if (ids == null) {
                return;
            }
            synchronized (online) {
                for (String id : ids.split(",")) {
                    if (id.trim().isEmpty()) {
                        continue;
                    }
                    String g = group(id.trim());
                    if ("joinNewGroups".equals(action)) {
                        groups.computeIfAbsent(g, k -> new HashSet<>()).add(userid);
                    } else if (groups.containsKey(g)) {
                        groups.get(g).remove(userid);
                    }
                }
            }
        } else if ("chat".equals(action) || "groupchat".equals(action)) {
            String to = string(m, "to");
            if (to == null || to.isEmpty()) {
                return;
            }
            m.addProperty("from", userid);
            m.addProperty("ts", now);
            String out = m.toString();
            if ("chat".equals(action)) {
                deliver(to, out);
            } else {
                List<String> members;
                synchronized (online) {
                    Set<String> g = groups.get(group(to));
                    members = g == null ? new ArrayList<>() : new ArrayList<>(g);
                }
                for (String member : members) {
                    if (!member.equals(userid)) {
                        deliver(member, out);
                    }
                }
            }
        }
    }

    private void deliver(String userid, String text) {
        List<WebSocket> conns;
        synchronized (online) {
            Set<WebSocket> set = online.get(userid);
            if (set == null) {
                waiting.computeIfAbsent(userid, k -> new ArrayList<>()).add(text);
                return;
            }
            conns = new ArrayList<>(set);
        }
        for (WebSocket c : conns) {
            try {
                c.send(text);
            } catch (WebsocketNotConnectedException e) {
                // closed meanwhile: its close takes it off the list
            }
        }
    }

    private static String group(String id) {
        return id.startsWith("G") ? id : "G" + id;
    }

    private static String string(JsonObject m, String key) {
        JsonElement e = m.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static Map<String, String> query(String resource) {
        Map<String, String> q = new HashMap<>();
        String raw;
        try {
            raw = URI.create(resource).getRawQuery();
        } catch (IllegalArgumentException e) {
            return q;
        }
        if (raw == null) {
            return q;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return q;
    }

    private final class Server extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);
        volatile Exception failure;

        Server(InetSocketAddress address) {
            super(address);
        }

        @Override
        public void onStart() {
            started.countDown();
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            open(conn, handshake);
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            close(conn);
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            if (conn.getAttachment() != null) {
                ChatRelay.this.message(conn, message);
            }
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            if (conn == null) {
                failure = ex;
                started.countDown();
            }
        }
    }
}
