// Stand-in for the app's HTTP API server, which can't be had: its entry point and router.
package stubs.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's HTTP API (the real one can't be had), on 127.0.0.1. A small router maps
 * paths to handlers; each area's handler class registers its paths in its constructor. The
 * {@link Store} outlives stop() and start(), as a real server's database would.
 */
public final class ApiServer {
    public final Store store = new Store();
    private final int port;
    private final Map<String, Handler> routes = new HashMap<>();
    private final ConfigApi config;
    private HttpServer server;
    private ExecutorService executor;

    public ApiServer(int port) {
        this.port = port;
        config = new ConfigApi(this);
        new UserApi(this);
        new LogApi(this);
        new ImageApi(this);
        new AudioApi(this);
        new RoomApi(this);
        new AnchorApi(this);
        new SocialApi(this);
        new PersonalApi(this);
        new LiveApi(this);
        new MessageApi(this);
        new GameApi(this);
    }

    /**
     * Registers a handler. The path has no leading slash ("v4/config"). A path ending in "/" is a
     * prefix ("v4/users/detail/": the request's rest() is what follows). "path?action=x" answers
     * requests on path whose "action" param is x. Exact paths win over prefixes, the longest prefix
     * over shorter ones.
     */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Makes the config answer fail with this code and message; a null code clears it. */
    public void setConfigError(String code, String msg) {
        config.setError(code, msg, -1);
    }

    /** Makes the next {@code times} config answers fail with this code and message. */
    public void setConfigError(String code, String msg, int times) {
        config.setError(code, msg, times);
    }

    /** Makes the config answer give this value for the field; a null value gives the usual one. */
    public void setConfigValue(String key, Object value) {
        config.setValue(key, value);
    }

    public synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        s.createContext("/", this::serve);
        // one handler thread: the store's users are changed by one request at a time
        executor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "api-stand-in");
            t.setDaemon(true);
            return t;
        });
        s.setExecutor(executor);
        s.start();
        server = s;
    }

    public synchronized void stop() {
        if (server == null) {
            return;
        }
        server.stop(0);
        executor.shutdownNow();
        server = null;
    }

    public synchronized boolean isRunning() {
        return server != null;
    }

    public int getPort() {
        return port;
    }

    /** "http://127.0.0.1:port", no trailing slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port;
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Request req = new Request(ex, store);
            Handler h = find(req);
            if (h == null) {
                reply = Reply.json(404, Reply.envelope("404", "no such path: " + req.path));
            } else {
                reply = h.handle(req);
            }
        } catch (Exception e) {
            reply = Reply.json(500, Reply.envelope(Reply.ERROR, String.valueOf(e)));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Handler find(Request req) {
        String action = req.params.get("action");
        if (action != null && routes.containsKey(req.path + "?action=" + action)) {
            return routes.get(req.path + "?action=" + action);
        }
        if (routes.containsKey(req.path)) {
            return routes.get(req.path);
        }
        String best = null;
        for (String key : routes.keySet()) {
            if (key.endsWith("/") && req.path.startsWith(key) && (best == null || key.length() > best.length())) {
                best = key;
            }
        }
        if (best == null) {
            return null;
        }
        req.rest = req.path.substring(best.length());
        return routes.get(best);
    }
}
