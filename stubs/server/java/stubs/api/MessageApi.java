package stubs.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The messaging area's HTTP calls (data in {@link MessageStore}):
 * <ul>
 * <li>v4/users/info (userid): another user's profile {id, nickname, update_avatar_time}.</li>
 * <li>v4/chat/koufei (touserid, koufeiid, num): the per-message charge, {@link #CHAT_PRICE} a
 * message from balance (free for VIPs); refused when the balance is short.</li>
 * <li>v4/chat/gift (touserid, giftid, giftcount): a gift in a chat, its price in the gift list
 * ({@link RoomApi}) a gift, from balance; kept for the ranks and the receiver's points (in no
 * room).</li>
 * <li>v4/file/upload (part "file", param filename): keeps the file and answers its url, served on
 * files/NAME.</li>
 * <li>v4/skillorder/status (withuserid), newestorder, confirm and finish (orderid): the open order
 * between two users {orderid, status, skillname, isshower}; the server of a paid order ("1")
 * accepts it ("3"), then finishes it ("4").</li>
 * <li>v4/chatroom/vaild (id: a private room ticket): {roomnumber} while the room is open.</li>
 * <li>v4/system/notice (page, num), v4/notice/num and v4/notice/list (notice_type, page, num).</li>
 * <li>v4/users/address_list_friends (mobiles, comma separated): the users signed up with those
 * numbers {userid, nickname, update_avatar_time, mobile, is_fav}.</li>
 * </ul>
 */
public final class MessageApi {
    public static final int CHAT_PRICE = 1;

    private final ApiServer server;
    private final Store store;
    private final MessageStore data;

    MessageApi(ApiServer server) {
        this.server = server;
        store = server.store;
        data = store.messages;
        server.route("v4/users/info", this::userInfo);
        server.route("v4/chat/koufei", this::koufei);
        server.route("v4/chat/gift", this::gift);
        server.route("v4/file/upload", this::upload);
        server.route("files/", this::file);
        server.route("v4/skillorder/status", this::orderStatus);
        server.route("v4/skillorder/newestorder", this::newestOrder);
        server.route("v4/skillorder/confirm", this::confirmOrder);
        server.route("v4/skillorder/finish", this::finishOrder);
        server.route("v4/chatroom/vaild", this::ticket);
        server.route("v4/system/notice", this::sysNotice);
        server.route("v4/notice/num", this::noticeNum);
        server.route("v4/notice/list", this::noticeList);
        server.route("v4/users/address_list_friends", this::contacts);
    }

    private Reply userInfo(Request req) {
        User u = store.byId(req.param("userid"));
        if (u == null) {
            return Reply.error("no such user");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", u.userid);
        m.put("nickname", u.nickname);
        m.put("update_avatar_time", u.update_avatar_time);
        m.put("viplevel", u.viplevel);
        return Reply.ok(m);
    }

    private Reply koufei(Request req) {
        User u = req.user();
        if (u == null) {
            return Reply.error("not signed in");
        }
        if (store.byId(req.param("touserid")) == null) {
            return Reply.error("no such user");
        }
        int num = Math.max(1, (int) number(req.param("num")));
        boolean vip = number(u.viplevel) > 0;
        return charge(u, vip ? 0 : (long) CHAT_PRICE * num, null);
    }

    private Reply gift(Request req) {
        User u = req.user();
        if (u == null) {
            return Reply.error("not signed in");
        }
        String[] gift = RoomApi.findGift(req.param("giftid", ""));
        if (store.byId(req.param("touserid")) == null || gift == null) {
            return Reply.error("touserid and a listed giftid are needed");
        }
        int count = Math.max(1, (int) number(req.param("giftcount")));
        long value = number(gift[3]) * count;
        return charge(u, value, new Store.Gift(u.userid, req.param("touserid"), null, value, System.currentTimeMillis()));
    }

    /**
     * Takes price from u's balance and answers the new balance; refused when it is short. A gift
     * paid for (else null) is kept (Store.addGift).
     */
    private Reply charge(User u, long price, Store.Gift paid) {
        synchronized (store) {
            long balance = number(u.balance);
            if (balance < price) {
                return Reply.error("1001", "balance too low");
            }
            u.balance = String.valueOf(balance - price);
        }
        if (paid != null) {
            store.addGift(paid);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("balance", u.balance);
        return Reply.ok(m);
    }

    private Reply upload(Request req) {
        if (req.user() == null) {
            return Reply.error("not signed in");
        }
        Request.Part part = req.files.get("file");
        if (part == null) {
            return Reply.error("file is needed");
        }
        String name = req.param("filename", System.nanoTime() + "_" + part.filename);
        name = name.replaceAll("[^A-Za-z0-9._-]", "_");
        data.putFile(name, part.bytes);
        Map<String, Object> m = Reply.envelope(Reply.OK, "ok");
        m.put("url", server.baseUrl() + "/files/" + name);
        return Reply.json(m);
    }

    private Reply file(Request req) {
        byte[] bytes = data.file(req.rest());
        if (bytes == null) {
            return Reply.json(404, Reply.envelope("404", "no such file"));
        }
        return new Reply(200, "application/octet-stream", bytes);
    }

    private Reply orderStatus(Request req) {
        User u = req.user();
        String other = req.param("withuserid");
        if (u == null || other == null) {
            return Reply.error("withuserid is needed");
        }
        MessageStore.Order open = null;
        for (MessageStore.Order o : data.orders()) {
            boolean between = (u.userid.equals(o.buyer) && other.equals(o.shower))
                    || (u.userid.equals(o.shower) && other.equals(o.buyer));
            if (between && isOpen(o)) {
                open = o;
            }
        }
        return Reply.ok(open == null ? null : order(open, u));
    }

    private Reply newestOrder(Request req) {
        User u = req.user();
        if (u == null) {
            return Reply.error("not signed in");
        }
        MessageStore.Order newest = null;
        for (MessageStore.Order o : data.orders()) {
            if (isOpen(o) && (u.userid.equals(o.buyer) || u.userid.equals(o.shower))) {
                newest = o;
            }
        }
        return Reply.ok(newest == null ? null : order(newest, u));
    }

    private Reply confirmOrder(Request req) {
        return step(req, "1", "3");
    }

    private Reply finishOrder(Request req) {
        return step(req, "3", "4");
    }

    /** Moves the user's served order from status from to status to. */
    private Reply step(Request req, String from, String to) {
        User u = req.user();
        MessageStore.Order o = data.order(req.param("orderid"));
        if (u == null || o == null || !u.userid.equals(o.shower)) {
            return Reply.error("no such order");
        }
        synchronized (data) {
            if (!from.equals(o.status)) {
                return Reply.error("order is not in that state");
            }
            o.status = to;
        }
        return Reply.ok(order(o, u));
    }

    private static boolean isOpen(MessageStore.Order o) {
        return "1".equals(o.status) || "3".equals(o.status);
    }

    private static Map<String, Object> order(MessageStore.Order o, User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("orderid", o.orderid);
        m.put("status", o.status);
        m.put("skillname", o.skillname);
        m.put("isshower", u.userid.equals(o.shower));
        return m;
    }

    private Reply ticket(Request req) {
        String room = data.ticketRoom(req.param("id"));
        if (room == null) {
            return Reply.error("the room is closed");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("roomnumber", room);
        return Reply.ok(m);
    }

    private Reply sysNotice(Request req) {
        return Reply.ok(page(data.sysNotices(), req));
    }

    private Reply noticeNum(Request req) {
        User u = req.user();
        if (u == null) {
            return Reply.error("not signed in");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("num", ofType(data.notices(u.userid), req.param("notice_type")).size());
        return Reply.ok(m);
    }

    private Reply noticeList(Request req) {
        User u = req.user();
        if (u == null) {
            return Reply.error("not signed in");
        }
        return Reply.ok(page(ofType(data.notices(u.userid), req.param("notice_type")), req));
    }

    private static List<Map<String, Object>> ofType(List<Map<String, Object>> list, String type) {
        if (type == null) {
            return list;
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> n : list) {
            if (type.equals(n.get("notice_type"))) {
                out.add(n);
            }
        }
        return out;
    }

    /** The page'th slice of num items (page from 0). */
    private static List<Map<String, Object>> page(List<Map<String, Object>> list, Request req) {
        int page = (int) number(req.param("page"));
        int num = (int) number(req.param("num", "20"));
        int from = Math.min(list.size(), Math.max(0, page) * Math.max(1, num));
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + Math.max(1, num))));
    }

    private Reply contacts(Request req) {
        User u = req.user();
        if (u == null) {
            return Reply.error("not signed in");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        String mobiles = req.param("mobiles", "");
        for (String mobile : mobiles.split(",")) {
            User found = mobile.trim().isEmpty() ? null : store.byAccount(mobile.trim());
            if (found == null || found == u) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("userid", found.userid);
            m.put("nickname", found.nickname);
            m.put("update_avatar_time", found.update_avatar_time);
            m.put("mobile", mobile.trim());
            m.put("is_fav", store.isFollowing(u.userid, found.userid));
            list.add(m);
        }
        return Reply.ok(list);
    }

    private static long number(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
