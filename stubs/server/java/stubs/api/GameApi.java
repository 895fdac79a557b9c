package stubs.api;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The game-show and dynamic rooms' HTTP calls: the room's web games (v4/game) and their pages
 * (game/page/ID), and the comments on a dynamic (v4/comment/add/post/ID, v4/comment/list/post/ID).
 * <p>
 * Games are fixed: {@link #GAMES}. A game's page sends a gift and closes through the app's
 * "liveapp" bridge (onWebGameCallSendGift, onWebCloseClick).
 */
public final class GameApi {
    /** The game-show room's type (get_room_info's roomtype). */
    public static final String ROOMTYPE_GAME = "game";
    /** The type of a dynamic's video room. */
    public static final String ROOMTYPE_DYNAMIC = "dynamic";
    /** id, name, fullscreen, height (dp), touch_height (dp), the gift its page sends. */
    static final String[][] GAMES = {
            {"1", "Lucky dice", "0", "200", "40", "1"},
            {"2", "Treasure wheel", "1", "0", "60", "2"},
    };

    private final ApiServer server;
    private final Store store;

    GameApi(ApiServer server) {
        this.server = server;
        this.store = server.store;
        server.route("v4/game", this::games);
        server.route("game/page/", this::page);
        server.route("v4/comment/add/post/", this::addComment);
        server.route("v4/comment/list/post/", this::comments);
    }

    /**
     * Puts the anchor's game show live with the game of this id: its page is the room's game
     * (game_url when it fills the screen, else bottom_url with its height).
     */
    public static Room startGameShow(ApiServer server, User anchor, String gameId) {
        Room r = RoomApi.startShow(server, anchor);
        String[] g = find(gameId);
        synchronized (server.store) {
            r.roomtype = ROOMTYPE_GAME;
            r.game_url = "";
            r.bottom_url = "";
            if ("1".equals(g[2])) {
                r.game_url = pageUrl(server, g[0]);
            } else {
                r.bottom_url = pageUrl(server, g[0]);
                r.bottom_url_height = g[3];
            }
            r.touch_height = g[4];
        }
        return r;
    }

    /** Puts the anchor's room live as the video room of a new dynamic of theirs with this text. */
    public static Room startDynamicRoom(ApiServer server, User anchor, String text) {
        Room r = RoomApi.startShow(server, anchor);
        DynamicStore.Dynamic d = server.store.dynamics.add(anchor, text);
        synchronized (server.store) {
            r.roomtype = ROOMTYPE_DYNAMIC;
            r.dynamicid = d.id;
        }
        return r;
    }

    /** The games: {data:[{id, name, icon, url, fullscreen, height, touch_height}]}. */
    private Reply games(Request req) {
        List<Map<String, String>> list = new ArrayList<>();
        for (String[] g : GAMES) {
            Map<String, String> m = new LinkedHashMap<>();
            m.put("id", g[0]);
            m.put("name", g[1]);
            m.put("icon", "game" + g[0] + ".png");
            m.put("url", pageUrl(server, g[0]));
            m.put("fullscreen", g[2]);
            m.put("height", g[3]);
            m.put("touch_height", g[4]);
            list.add(m);
        }
        return Reply.ok(list);
    }

    /** The game's page: its name and two buttons, one sending its gift, one closing the game. */
    private Reply page(Request req) {
        String[] g = find(req.rest());
        if (g == null) {
            return Reply.json(404, Reply.envelope("404", "no such game"));
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + g[1] + "</title></head><body>"
                + "<h3>" + g[1] + "</h3>"
                + "<button onclick='liveapp.onWebGameCallSendGift(JSON.stringify({giftid:\"" + g[5] + "\"}))'>Play</button>"
                + "<button onclick='liveapp.onWebCloseClick()'>Close</button>"
                + "</body></html>";
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** The signed-in user comments (param content) on the dynamic: {data:comment}. */
    private Reply addComment(Request req) {
        User u = req.user();
        if (u == null) {
            return Reply.error("not signed in");
        }
        String content = req.param("content");
        if (content == null || content.trim().isEmpty()) {
            return Reply.error("Write something first");
        }
        DynamicStore.Comment c = store.dynamics.comment(req.rest(), u, content);
        if (c == null) {
            return Reply.error("404", "The dynamic was deleted");
        }
        return Reply.ok(c);
    }

    /** The dynamic's comments, the oldest first: {data:[comment]}. */
    private Reply comments(Request req) {
        if (store.dynamics.get(req.rest()) == null) {
            return Reply.error("404", "The dynamic was deleted");
        }
        return Reply.ok(store.dynamics.comments(req.rest()));
    }

    static String pageUrl(ApiServer server, String gameId) {
        return server.baseUrl() + "/game/page/" + gameId;
    }

    private static String[] find(String id) {
        for (String[] g : GAMES) {
            if (g[0].equals(id)) {
                return g;
            }
        }
        return null;
    }
}
