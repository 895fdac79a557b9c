package stubs.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.room.Wallet;

/**
 * The live room's HTTP calls (viewer side): room info, admins and the black list, gift categories,
 * gifts and the bag, the online / guard / noble lists, the LQ advert panel, the PK wait list,
 * the start-show tags and the points amount.
 * <p>
 * Gifts are fixed: {@link #GIFTS}. A gift's price is taken from the balance named by its
 * gifttype ("0" balance, "2" balance2, "3" balance3; "1" doodle gifts pay from balance; "4" is
 * paid in money). The gift named {@link #HONGBAO_NAME} is the red-packet cell of the panel.
 */
public final class RoomApi {
    /** The gift panel's red-packet cell (the app's roomgift_hongbao_name). */
    public static final String HONGBAO_NAME = "Red packet";
    /** id, giftcateid, name, price, gifttype, tag. */
    static final String[][] GIFTS = {
            {"1", "1", "Rose", "1", "0", ""},
            {"2", "1", "Heart", "5", "0", "hot"},
            {"4", "1", "Kiss", "10", "0", ""},
            {"5", "1", "Cake", "20", "0", ""},
            {"6", "1", HONGBAO_NAME, "0", "0", ""},
            {"7", "2", "Car", "500", "0", "lux"},
            {"8", "2", "Rocket", "1000", "0", "lux"},
            {"9", "2", "Doodle", "1", "1", ""},
            {"11", "2", "Star", "2", "2", ""},
    };
    /**
     * The text gifts the room sends for its input (RoomConnectHelper.sendGiftPreset90/65/3): a fly
     * message, a danmaku and a horn; priced as the config's flymsg_price and announce_price. Not
     * in the panel's list.
     */
    static final String[][] PRESETS = {
            {"90", "", "Fly message", "10", "0", ""},
            {"65", "", "Danmaku", "1", "0", ""},
            {"3", "", "Horn", "100", "0", ""},
    };
    /** giftcateid, catename. */
    static final String[][] CATES = {{"1", "Hot"}, {"2", "Lux"}};
    /** How many users the LQ advert holds per anchor, and its price and validity. */
    static final int ADVERT_SEATS = 10;
    static final String ADVERT_PRICE = "100";
    static final String ADVERT_DAYS = "30";
    /** What a viewer pays to stay once the anchor starts pay mode. */
    static final long PAY_MODE_PRICE = 10;

    private final Store store;
    /** PK wait list: roomnumber -> the time (ms) the wait ends. */
    private final Map<String, Long> pkWaits = new LinkedHashMap<>();

    RoomApi(ApiServer server) {
        this.store = server.store;
        server.route("v4/get_room_info", this::roomInfo);
        server.route("v4/room/admin/list", this::admins);
        server.route("v4/room/black/list", this::blackList);
        server.route("v4/gift/cate", this::giftCates);
        server.route("v4/gift/list", this::gifts);
        server.route("v4/user/backpack/list", this::backpack);
        server.route("v4/room/online/list", this::onlineList);
        server.route("v4/guard/list", this::guardList);
        server.route("v4/room/guizu/list", this::guizuList);
        server.route("v4/lqadv/list", this::advertList);
        server.route("v4/wait/list", this::waitList);
        server.route("v4/wait/pk", this::waitPk);
        server.route("v4/live/tag/list", this::tags);
        server.route("api/get_amount", this::pointAmount);
    }

    /**
     * Puts the anchor's room live (what starting a show does): a new showid and the stream's
     * address. The room is listed and can be entered until {@link #endShow(User)}.
     */
    public static Room startShow(ApiServer server, User anchor) {
        Room r = server.store.roomOf(anchor);
        synchronized (server.store) {
            r.live = true;
            r.showid = String.valueOf(System.currentTimeMillis());
            r.pull_url = server.baseUrl() + "/live/" + r.roomnumber + ".flv";
        }
        server.store.setLive(anchor, true);
        return r;
    }

    public static void endShow(ApiServer server, User anchor) {
        Room r = server.store.roomOf(anchor);
        synchronized (server.store) {
            r.live = false;
        }
        server.store.setLive(anchor, false);
    }

    /**
     * The room server's wallet over the users' balances and bags: gifts are priced from
     * {@link #GIFTS}, charges and credits change the user's balance, and a gift given is kept in the
     * Store (Store.addGift).
     */
    public static Wallet wallet(ApiServer server) {
        final Store store = server.store;
        return new Wallet() {
            @Override
            public String[] gift(String giftId) {
                String[] g = findGift(giftId);
                for (String[] p : PRESETS) {
                    if (p[0].equals(giftId)) {
                        g = p;
                    }
                }
                return g == null ? null : new String[]{g[3], g[0] + ".png", "lux".equals(g[5]) ? "gift/" + g[0] + ".svga" : ""};
            }

            @Override
            public long payModePrice(String roomNumber) {
                return PAY_MODE_PRICE;
            }

            @Override
            public long charge(String userId, long amount) {
                synchronized (store) {
                    User u = store.byId(userId);
                    long balance = u == null ? 0 : number(u.balance, 0);
                    if (u == null || balance < amount) {
                        return -1;
                    }
                    u.balance = String.valueOf(balance - amount);
                    return balance - amount;
                }
            }

            @Override
            public long credit(String userId, long amount) {
                synchronized (store) {
                    User u = store.byId(userId);
                    if (u == null) {
                        return 0;
                    }
                    long balance = number(u.balance, 0) + amount;
                    u.balance = String.valueOf(balance);
                    return balance;
                }
            }

            @Override
            public boolean takeFromBag(String userId, String giftId, long count) {
                return store.takeFromBag(userId, giftId, count);
            }

            @Override
            public void gave(String fromId, String toId, String roomNumber, long value) {
                Room r = store.room(roomNumber);
                store.addGift(new Store.Gift(fromId, toId, r == null ? null : r.userid, value, System.currentTimeMillis()));
            }
        };
    }

    /**
     * The room by roomnumber, or by the anchor's userid: {data:Room}. A room that isn't live
     * answers code "404".
     */
    private Reply roomInfo(Request req) {
        Room r = store.room(req.param("roomnumber"));
        if (r == null && req.param("userid") != null) {
            User a = store.byId(req.param("userid"));
            r = a == null ? null : store.room(a.usernumber);
        }
        // a user's own room (where they open a 1v1 secret room) and a room an open private-room
        // ticket leads into can be entered while no show is on
        User me = req.user();
        boolean own = me != null && me.usernumber != null && me.usernumber.equals(req.param("roomnumber"));
        if (r == null && own) {
            r = store.roomOf(me);
        }
        if (r == null || !r.live && !own && !store.messages.hasTicketTo(r.roomnumber)) {
            return Reply.error("404", "The show has ended");
        }
        synchronized (store) {
            return Reply.ok(r);
        }
    }

    /** The room's admins, as its hosts (the anchor and the admins) set them in the room: {data:[RoomUser]}. */
    private Reply admins(Request req) {
        return Reply.ok(users(store.admins(req.param("roomnumber"))));
    }

    /** The room's black list, the members a host forbade to speak in the room: {data:[RoomUser]}. */
    private Reply blackList(Request req) {
        return Reply.ok(users(store.silenced(req.param("roomnumber"))));
    }

    private Reply giftCates(Request req) {
        List<Map<String, String>> list = new ArrayList<>();
        for (String[] c : CATES) {
            Map<String, String> m = new LinkedHashMap<>();
            m.put("giftcateid", c[0]);
            m.put("catename", c[1]);
            list.add(m);
        }
        return Reply.ok(list);
    }

    private Reply gifts(Request req) {
        List<Map<String, String>> list = new ArrayList<>();
        for (String[] g : GIFTS) {
            list.add(gift(g));
        }
        return Reply.ok(list);
    }

    /** The signed-in user's bag: {data:[{item:Gift, item_num}]}. */
    private Reply backpack(Request req) {
        User u = req.user();
        if (u == null) {
            return Reply.error("not signed in");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, Long> e : store.bag(u.userid).entrySet()) {
            String[] g = findGift(e.getKey());
            if (g == null) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("item", gift(g));
            m.put("item_num", String.valueOf(e.getValue()));
            list.add(m);
        }
        return Reply.ok(list);
    }

    /** Who is in the room, a page at a time (page from 1, size): {data:[RoomUser]}. */
    private Reply onlineList(Request req) {
        List<String> ids = store.members(req.param("roomnumber"));
        int page = number(req.param("page"), 1);
        int size = number(req.param("size"), 20);
        int from = Math.max(0, (page - 1) * size);
        List<Map<String, String>> list = new ArrayList<>();
        for (int i = from; i < ids.size() && i < from + size; i++) {
            User u = store.byId(ids.get(i));
            if (u != null) {
                list.add(roomUser(u));
            }
        }
        return Reply.ok(list);
    }

    /** The room's guards: {data:[RoomUser], isguard:"1"|"0"} (whether the asking user is one). */
    private Reply guardList(Request req) {
        Room r = store.room(req.param("roomnumber"));
        if (r == null) {
            return Reply.error("no such room");
        }
        List<String> ids;
        synchronized (store) {
            ids = new ArrayList<>(r.guards);
        }
        Map<String, Object> m = Reply.envelope(Reply.OK, "ok");
        m.put("data", users(ids));
        User me = req.user();
        m.put("isguard", me != null && ids.contains(me.userid) ? "1" : "0");
        return Reply.json(m);
    }

    /** The nobles (guizhu above "0") in the room now, highest first: {data:[RoomUser]}. */
    private Reply guizuList(Request req) {
        List<User> nobles = new ArrayList<>();
        for (String id : store.members(req.param("roomnumber"))) {
            User u = store.byId(id);
            if (u != null && number(u.guizhu, 0) > 0) {
                nobles.add(u);
            }
        }
        Collections.sort(nobles, (a, b) -> number(b.guizhu, 0) - number(a.guizhu, 0));
        List<Map<String, String>> list = new ArrayList<>();
        for (User u : nobles) {
            list.add(roomUser(u));
        }
        return Reply.ok(list);
    }

    /**
     * The anchor's LQ advert (param zhuboid): {data:{list:[RoomUser], left_num, price, vaildate,
     * androidalitype, androidwxtype}}.
     */
    private Reply advertList(Request req) {
        User a = store.byId(req.param("zhuboid"));
        if (a == null) {
            return Reply.error("no such anchor");
        }
        Room r = store.roomOf(a);
        List<String> ids;
        synchronized (store) {
            ids = new ArrayList<>(r.advertUsers);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", users(ids));
        data.put("left_num", String.valueOf(Math.max(0, ADVERT_SEATS - ids.size())));
        data.put("price", ADVERT_PRICE);
        data.put("vaildate", ADVERT_DAYS);
        data.put("androidalitype", "lqadv");
        data.put("androidwxtype", "lqadv");
        return Reply.ok(data);
    }

    /** The anchors waiting for a random PK now: {data:[RoomUser + roomnumber]}. */
    private Reply waitList(Request req) {
        List<Map<String, String>> list = new ArrayList<>();
        long now = System.currentTimeMillis();
        synchronized (pkWaits) {
            for (Map.Entry<String, Long> e : pkWaits.entrySet()) {
                Room r = store.room(e.getKey());
                if (e.getValue() > now && r != null && r.live) {
                    Map<String, String> m = roomUser(store.byId(r.userid));
                    m.put("roomnumber", r.roomnumber);
                    list.add(m);
                }
            }
        }
        return Reply.ok(list);
    }

    /** The signed-in anchor waits wait_time seconds for a random PK. */
    private Reply waitPk(Request req) {
        User u = req.user();
        if (u == null) {
            return Reply.error("not signed in");
        }
        Room r = store.room(u.usernumber);
        if (r == null || !r.live) {
            return Reply.error("Start a show first");
        }
        long seconds = number(req.param("wait_time"), 60);
        synchronized (pkWaits) {
            pkWaits.put(r.roomnumber, System.currentTimeMillis() + seconds * 1000);
        }
        return Reply.json(Reply.envelope(Reply.OK, "Waiting for a PK"));
    }

    /** The start-show tags: {data:[{id, name}]}. */
    private Reply tags(Request req) {
        String[] names = {"Music", "Dance", "Chat", "Games", "Outdoors"};
        List<Map<String, String>> list = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            Map<String, String> m = new LinkedHashMap<>();
            m.put("id", String.valueOf(i + 1));
            m.put("name", names[i]);
            list.add(m);
        }
        return Reply.ok(list);
    }

    /** The points (nengliang) of the user whose wannenghuitoken is given: {amount}. */
    private Reply pointAmount(Request req) {
        String token = req.param("token");
        Map<String, Object> m = new LinkedHashMap<>();
        for (User u : store.users()) {
            if (token != null && token.equals(u.wannenghuitoken)) {
                m.put("amount", u.nengliang);
                return Reply.json(m);
            }
        }
        m.put("amount", "");
        return Reply.json(m);
    }

    /** The gift row's fields by id, or null. */
    static String[] findGift(String id) {
        for (String[] g : GIFTS) {
            if (g[0].equals(id)) {
                return g;
            }
        }
        return null;
    }

    /** {id, giftcateid, name, icon, intr, price, gifttype, tag, flash}. */
    private Map<String, String> gift(String[] g) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("id", g[0]);
        m.put("giftcateid", g[1]);
        m.put("name", g[2]);
        m.put("icon", g[0] + ".png");
        m.put("intr", g[2] + " (" + g[3] + ")");
        m.put("price", g[3]);
        m.put("gifttype", g[4]);
        m.put("tag", g[5]);
        m.put("flash", "lux".equals(g[5]) ? "gift/" + g[0] + ".svga" : "");
        return m;
    }

    private List<Map<String, String>> users(List<String> ids) {
        List<Map<String, String>> list = new ArrayList<>();
        for (String id : ids) {
            User u = store.byId(id);
            if (u != null) {
                list.add(roomUser(u));
            }
        }
        return list;
    }

    /** A user as the room lists give it (pojo.user.roomuser.RoomUser). */
    private static Map<String, String> roomUser(User u) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("userid", u.userid);
        m.put("usernumber", u.usernumber);
        m.put("nickname", u.nickname);
        m.put("update_avatar_time", u.update_avatar_time);
        m.put("rank_id", u.rank_id);
        m.put("guizhu", u.guizhu);
        m.put("viplevel", u.viplevel);
        return m;
    }

    private static int number(String s, int def) {
        try {
            return s == null ? def : (int) Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
