package stubs.api;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The anchor's calls: starting a show (v4/startshow: the signed-in user's room goes live with its
 * title and password, and the other options are kept in {@link Store#shows}), ending it
 * (v4/endshow), the leave-ranking switch (v4/leave/ranking) and the PK punishment wheel page
 * (iumobile/h5/zhuanpan.php), whose result is its PK's punishment.
 */
public final class AnchorApi {
    /** The wheel's punishments; a PK's is picked by its id. */
    static final String[] PUNISHMENTS = {"Sing a song", "Dance for a minute", "Tell a joke", "Wear a funny hat",
            "Speak in a whisper", "Call a friend"};

    private final ApiServer server;
    private final Store store;

    AnchorApi(ApiServer server) {
        this.server = server;
        this.store = server.store;
        server.route("v4/startshow", this::startShow);
        server.route("v4/endshow", this::endShow);
        server.route("v4/leave/ranking", this::leaveRanking);
        server.route("iumobile/h5/zhuanpan.php", this::wheel);
    }

    /**
     * Puts the user's room live: {api_code, roompwd (the room's password, "" for none), showid,
     * roombg (a voice room's background, whose kind is then "voice")}.
     * The params (title, tagid, pwd, city, lat, lng, enablelocation, gameid, paymode, screenmode,
     * room_type) are kept as the show's.
     */
    private Reply startShow(Request req) {
        User u = req.user();
        if (u == null) {
            return Reply.error("not signed in");
        }
        Room r = RoomApi.startShow(server, u);
        Map<String, Object> answer = Reply.envelope(Reply.OK, "ok");
        synchronized (store) {
            String title = req.param("title", "");
            if (!title.isEmpty()) {
                r.showtitle = title;
            }
            r.pwd = req.param("pwd", "");
            boolean voice = "voice".equals(req.param("room_type"));
            r.roomtype = voice ? "voice" : "video";
            r.roombg = voice ? "/img/roombg/" + r.roomnumber + ".png" : null;
            store.shows.put(r.roomnumber, new LinkedHashMap<>(req.params));
            answer.put("roompwd", r.pwd);
            answer.put("showid", r.showid);
            answer.put("roombg", r.roombg);
        }
        return Reply.json(answer);
    }

    private Reply endShow(Request req) {
        User u = req.user();
        if (u == null) {
            return Reply.error("not signed in");
        }
        RoomApi.endShow(server, u);
        return Reply.json(Reply.envelope(Reply.OK, "ok"));
    }

    /** The user's leave-ranking switch (status "1" off the rankings, "0" on them). */
    private Reply leaveRanking(Request req) {
        User u = req.user();
        if (u == null) {
            return Reply.error("not signed in");
        }
        synchronized (store) {
            Map<String, String> show = store.shows.get(u.usernumber);
            if (show == null) {
                show = new LinkedHashMap<>();
                store.shows.put(u.usernumber, show);
            }
            show.put("leave_ranking", req.param("status", "0"));
        }
        return Reply.json(Reply.envelope(Reply.OK, "ok"));
    }

    /**
     * The wheel for the PK team_pk_id: its spin hands the PK's punishment to the app's bridge
     * (liveapp.onWebGameShowResult).
     */
    private Reply wheel(Request req) {
        String pkId = req.param("team_pk_id", "");
        String result = punishment(pkId);
        StringBuilder items = new StringBuilder();
        for (String p : PUNISHMENTS) {
            items.append("<li>").append(p).append("</li>");
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>PK wheel</title></head><body>"
                + "<h3>PK " + escape(pkId) + "</h3><ul>" + items + "</ul>"
                + "<button onclick=\"spin()\">Spin</button>"
                + "<script>function spin(){liveapp.onWebGameShowResult(\"" + result + "\");}</script>"
                + "</body></html>";
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** The punishment the wheel gives the PK. */
    public static String punishment(String pkId) {
        return PUNISHMENTS[Math.floorMod(pkId.hashCode(), PUNISHMENTS.length)];
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
