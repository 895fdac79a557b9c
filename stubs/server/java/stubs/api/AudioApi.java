package stubs.api;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The voice room's pages and music: the order room's H5 pages (iumobile/h5/templates/order.html,
 * mylist.html, order_detail.html) and the cloud music list (music/mylist) with its tracks.
 * <p>
 * order.html shows the order form for the room's boss (customer) and host (emeccid), or for a
 * chosen user (showerid); posting the form places the order. mylist.html lists the orders of the
 * token's user: type 2 those placed, type 4 those taken, type 1 the room's orders to assign.
 * music/mylist answers {data:[{id, name, singer, address}]}, a page (page, from 1) of
 * {@link #PAGE_SIZE} tracks; each address is a track file (music/file/id.wav) on this server.
 */
public final class AudioApi {
    public static final int PAGE_SIZE = 20;

    private final Store store;
    private final ApiServer server;

    AudioApi(ApiServer server) {
        this.server = server;
        store = server.store;
        server.route("iumobile/h5/templates/order.html", this::orderPage);
        server.route("iumobile/h5/templates/mylist.html", this::listPage);
        server.route("iumobile/h5/templates/order_detail.html", this::detailPage);
        server.route("music/mylist", this::musicList);
        server.route("music/file/", this::musicFile);
    }

    // ---- order pages

    /**
     * GET shows the form; POST (the form's note, plus the query's room, customer, emeccid and
     * showerid) places the order and shows it.
     */
    private Reply orderPage(Request req) {
        User u = req.user();
        if (u == null) {
            return html("Order", "<p>Please sign in.</p>");
        }
        String room = req.param("roomnumber", "");
        if ("POST".equals(req.method)) {
            Map<String, String> order = new LinkedHashMap<>();
            order.put("roomnumber", room);
            order.put("userid", u.userid);
            order.put("customer", req.param("customer", u.userid));
            order.put("emeccid", req.param("emeccid", ""));
            order.put("showerid", req.param("showerid", ""));
            order.put("note", req.param("note", ""));
            order.put("time", String.valueOf(System.currentTimeMillis()));
            store.addOrder(order);
            return html("Order placed", orderBlock(order));
        }
        StringBuilder b = new StringBuilder();
        b.append("<form method=\"post\" action=\"order.html?").append(esc(query(req))).append("\">")
                .append("<p>Room ").append(esc(room)).append("</p>")
                .append("<p>Customer ").append(esc(name(req.param("customer")))).append("</p>")
                .append("<p>Host ").append(esc(name(req.param("emeccid")))).append("</p>");
        if (req.param("showerid") != null) {
            b.append("<p>For ").append(esc(name(req.param("showerid")))).append("</p>");
        }
        b.append("<p><textarea name=\"note\"></textarea></p>")
                .append("<p><button type=\"submit\">Place order</button></p></form>");
        return html("Order", b.toString());
    }

    private Reply listPage(Request req) {
        User u = req.user();
        if (u == null) {
            return html("Orders", "<p>Please sign in.</p>");
        }
        String type = req.param("type", "2");
        String room = req.param("roomnumber", "");
        StringBuilder b = new StringBuilder();
        int n = 0;
        for (Map<String, String> order : store.orders()) {
            boolean mine;
            if ("4".equals(type)) {
                mine = u.userid.equals(order.get("showerid"));
            } else if ("1".equals(type)) {
                mine = room.equals(order.get("roomnumber"));
            } else {
                mine = u.userid.equals(order.get("userid"));
            }
            if (mine) {
                n++;
                b.append("<li><a href=\"order_detail.html?token=").append(esc(u.token)).append("&amp;from=android&amp;orderid=")
                        .append(esc(order.get("id"))).append("\">Order ").append(esc(order.get("id"))).append("</a> ")
                        .append(esc(name(order.get("customer")))).append("</li>");
            }
        }
        if (n == 0) {
            return html("Orders", "<p>No orders.</p>");
        }
        return html("Orders", "<ul>" + b + "</ul>");
    }

    private Reply detailPage(Request req) {
        String id = req.param("orderid", "");
        for (Map<String, String> order : store.orders()) {
            if (id.equals(order.get("id"))) {
                return html("Order " + id, orderBlock(order));
            }
        }
        return html("Order", "<p>No such order.</p>");
    }

    private String orderBlock(Map<String, String> order) {
        return "<p>Order " + esc(order.get("id")) + " in room " + esc(order.get("roomnumber")) + "</p>"
                + "<p>Customer " + esc(name(order.get("customer"))) + ", host " + esc(name(order.get("emeccid")))
                + "</p><p>" + esc(order.get("note")) + "</p>";
    }

    /** The user's nickname, or the id when there is no such user. */
    private String name(String userid) {
        if (userid == null) {
            return "";
        }
        User u = store.byId(userid);
        return u == null || u.nickname == null ? userid : u.nickname;
    }

    private static String query(Request req) {
        StringBuilder q = new StringBuilder();
        for (Map.Entry<String, String> e : req.params.entrySet()) {
            if (!"note".equals(e.getKey())) {
                q.append(q.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        return q.toString();
    }

    private static Reply html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body>"
                + "<h1>" + esc(title) + "</h1>" + body + "</body></html>";
        return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- music

    private Reply musicList(Request req) {
        if (req.user() == null) {
            return Reply.error("401", "please sign in");
        }
        int page = Math.max(1, (int) number(req.param("page", "1")));
        List<Map<String, String>> tracks = store.tracks();
        List<Map<String, String>> data = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i < tracks.size() && i < page * PAGE_SIZE; i++) {
            Map<String, String> t = new LinkedHashMap<>(tracks.get(i));
            t.put("address", server.baseUrl() + "/music/file/" + t.get("id") + ".wav");
            data.add(t);
        }
        return Reply.ok(data);
    }

    /** A track's file: a second of silence as 8 kHz mono 16-bit WAV. */
    private Reply musicFile(Request req) {
        String id = req.rest().replace(".wav", "");
        for (Map<String, String> t : store.tracks()) {
            if (t.get("id").equals(id)) {
                return new Reply(200, "audio/wav", wav(8000));
            }
        }
        return Reply.json(404, Reply.envelope("404", "no such track"));
    }

    static byte[] wav(int samples) {
        int dataLen = samples * 2;
        ByteBuffer b = ByteBuffer.allocate(44 + dataLen).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + dataLen).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(dataLen);
        return b.array();
    }

    private static long number(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
