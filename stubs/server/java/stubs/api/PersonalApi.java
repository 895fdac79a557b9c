package stubs.api;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The personal centre: charge packages and orders, goods owned and the shop, earnings and
 * withdrawals, real-name and blue-V verification and SMS codes.
 * <ul>
 * <li>v4/chargelist, v4/usercharge: {data:[{id, balance}], androidalitype, androidwxtype}; balance is
 * the price in RMB, which buys balance x {@link #RMB_XNB} coins; a pay type "0" is not offered.</li>
 * <li>v4/charge/zfb/android, v4/charge/wx/android (price): a new unpaid order, data {orderid,
 * orderinfo}. Only the billing service's notice ({@link PersonalStore#payOrder}) credits the coins.
 * With lqadvid and zhuboid it is an order for a seat on that anchor's LQ advert, at the advert's price.</li>
 * <li>v4/users/haoma, v4/users/horse: the numbers and mounts owned, data [{id, haoma, haoma_info:
 * {is_lianghao}, expiration, active}] and [{id, horse:{id, name}, expiration, active}];
 * v4/users/haoma/active/{id}, v4/users/horse/active/{id} put one in use.</li>
 * <li>v4/horse/list, v4/haoma/list, v4/vip/list: goods [{id, name, price, days}];
 * v4/horse/buy/{id}, v4/haoma/buy/{id}, v4/vip/buy/{id} buy one with the balance.</li>
 * <li>v4/withdraw-time: the withdraw rates and limits at the top level; v4/withdraw (amount in RMB,
 * type point, chatpoint or game); v4/withdraw/list, v4/game/shouyi_jilu, v4/user_point_list
 * (type 0 charges, 2 points received): records [{title, amount, time}]; v4/game/shouyi: the game
 * points at the top level; v4/exchange/list: [{id, point, balance}]; v4/exchange (id, or type game).</li>
 * <li>v4/users/code (mobile): an SMS code, kept in the {@link PersonalStore}; v4/userVerify: the photo
 * upload; v4/ali/getalirpb (truename, idcard) data {token}; v4/ali/getalirpbresult;
 * v4/certification (encode=base64) data {url}, the Zhima page with its biz_no;
 * v4/certification_query.</li>
 * <li>v4/applysign/blue (video_address): a blue-V application for an uploaded video.</li>
 * <li>ajax/get_all_agent.php: the agents, [{id, name}].</li>
 * </ul>
 * Every call needs a signed-in user (the token).
 */
public final class PersonalApi {
    /** Coins for 1 RMB (the config's RMB_XNB). */
    static final long RMB_XNB = 10;
    /** Points for 1 RMB withdrawn, and a withdrawal's limits in points. */
    static final long JF_TIXIAN = 10, TI_MIN = 100, TI_MAX = 10000;
    /** Withdrawals a day. */
    static final int WITHDRAWS_A_DAY = 3;
    static final String[] PACKAGES = {"6", "30", "98", "298"};
    /** Goods: id, name, price in coins, days. */
    static final String[][] HORSES = {{"1", "White Horse", "100", "30"}, {"2", "Red Car", "300", "30"}};
    static final String[][] HAOMAS = {{"1", "888888", "500", "30"}, {"2", "666666", "400", "30"}};
    static final String[][] VIPS = {{"1", "VIP 1", "200", "30"}, {"2", "VIP 2", "600", "30"}};
    static final String[][] AGENTS = {{"101", "North agency"}, {"102", "South agency"}};
    /** Exchanges: id, points given, coins got. */
    static final String[][] EXCHANGES = {{"1", "100", "10"}, {"2", "1000", "100"}};

    private final ApiServer server;
    private final Store store;
    private final PersonalStore personal;

    PersonalApi(ApiServer server) {
        this.server = server;
        store = server.store;
        personal = store.personal;
        server.route("v4/chargelist", r -> chargeList(r));
        server.route("v4/usercharge", r -> chargeList(r));
        server.route("v4/charge/zfb/android", r -> order(r, "alipay"));
        server.route("v4/charge/wx/android", r -> order(r, "wx"));
        server.route("v4/users/haoma", r -> owned(r, false));
        server.route("v4/users/horse", r -> owned(r, true));
        server.route("v4/users/haoma/active/", r -> use(r, false));
        server.route("v4/users/horse/active/", r -> use(r, true));
        server.route("v4/horse/list", r -> goods(HORSES));
        server.route("v4/haoma/list", r -> goods(HAOMAS));
        server.route("v4/vip/list", r -> goods(VIPS));
        server.route("v4/horse/buy/", r -> buy(r, HORSES, "horse"));
        server.route("v4/haoma/buy/", r -> buy(r, HAOMAS, "haoma"));
        server.route("v4/vip/buy/", r -> buy(r, VIPS, "vip"));
        server.route("v4/withdraw-time", this::withdrawInfo);
        server.route("v4/withdraw", this::withdraw);
        server.route("v4/withdraw/list", r -> records(r, "withdraw"));
        server.route("v4/game/shouyi_jilu", r -> records(r, "game"));
        server.route("v4/user_point_list", r -> records(r, "2".equals(r.param("type")) ? "receive" : "charge"));
        server.route("v4/game/shouyi", this::gamePoints);
        server.route("v4/exchange/list", this::exchangeList);
        server.route("v4/exchange", this::exchange);
        server.route("v4/users/code", this::smsCode);
        server.route("v4/userVerify", this::userVerify);
        server.route("v4/ali/getalirpb", this::rpbToken);
        server.route("v4/ali/getalirpbresult", this::rpbResult);
        server.route("v4/certification", this::zimaUrl);
        server.route("v4/certification_query", this::zimaResult);
        server.route("v4/applysign/blue", this::applyBlue);
        server.route("ajax/get_all_agent.php", this::agents);
    }

    private Reply chargeList(Request req) {
        if (req.user() == null) {
            return Reply.error("not signed in");
        }
        List<Map<String, String>> list = new ArrayList<>();
        for (int i = 0; i < PACKAGES.length; i++) {
            Map<String, String> p = new LinkedHashMap<>();
            p.put("id", String.valueOf(i + 1));
            p.put("balance", PACKAGES[i]);
            list.add(p);
        }
        Map<String, Object> m = Reply.envelope(Reply.OK, "ok");
        m.put("data", list);
        m.put("androidalitype", "1");
        m.put("androidwxtype", "1");
        return Reply.json(m);
    }

    private Reply order(Request req, String payType) {
        User u = req.user();
        if (u == null) {
            return Reply.error("not signed in");
        }
        String price = req.param("price");
        if (req.param("lqadvid") != null) {
            User anchor = store.byId(req.param("zhuboid"));
            if (anchor == null || !RoomApi.ADVERT_PRICE.equals(price)) {
                return Reply.error("no such advert");
            }
            PersonalStore.Order o = personal.createOrder(u, price, 0, payType);
            o.advertOf = anchor.userid;
            return orderMade(o, payType);
        }
        boolean known = false;
        for (String p : PACKAGES) {
            known |= p.equals(price);
        }
        if (!known) {
            return Reply.error("no charge package at this price");
        }
        return orderMade(personal.createOrder(u, price, Long.parseLong(price) * RMB_XNB, payType), payType);
    }

    private static Reply orderMade(PersonalStore.Order o, String payType) {
        Map<String, String> data = new LinkedHashMap<>();
        data.put("orderid", o.id);
        data.put("orderinfo", "orderid=" + o.id + "&price=" + o.price + "&paytype=" + payType);
        return Reply.ok(data);
    }

    private Reply owned(Request req, boolean horses) {
        User u = req.user();
        if (u == null) {
            return Reply.error("not signed in");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (store) {
            PersonalStore.Account a = personal.account(u.userid);
            for (PersonalStore.Owned o : horses ? a.horses : numbers(u)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", o.id);
                if (horses) {
                    Map<String, String> horse = new LinkedHashMap<>();
                    horse.put("id", o.goodsId);
                    horse.put("name", o.name);
                    m.put("horse", horse);
                } else {
                    m.put("haoma", o.name);
                    Map<String, String> info = new LinkedHashMap<>();
                    info.put("is_lianghao", o.lianghao ? "1" : "0");
                    m.put("haoma_info", info);
                }
                m.put("expiration", o.expiration);
                m.put("active", o.active ? 1 : 0);
                list.add(m);
            }
        }
        return Reply.ok(list);
    }

    /** Puts the owned item in use and every other of its kind out of use. */
    private Reply use(Request req, boolean horses) {
        User u = req.user();
        if (u == null) {
            return Reply.error("not signed in");
        }
        synchronized (store) {
            List<PersonalStore.Owned> list = horses ? personal.account(u.userid).horses : numbers(u);
            PersonalStore.Owned found = null;
            for (PersonalStore.Owned o : list) {
                if (o.id.equals(req.rest())) {
                    found = o;
                }
            }
            if (found == null) {
                return Reply.error("you don't own this");
            }
            if (!found.expiration.isEmpty() && time(found.expiration) < System.currentTimeMillis()) {
                return Reply.error(found.name + " has expired");
            }
            for (PersonalStore.Owned o : list) {
                o.active = o == found;
            }
            return done(found.name + " is in use");
        }
    }

    /** The numbers owned; the user's own usernumber is one, permanent and first in use. Call under the store's lock. */
    private List<PersonalStore.Owned> numbers(User u) {
        List<PersonalStore.Owned> list = personal.account(u.userid).haomas;
        if (list.isEmpty()) {
            PersonalStore.Owned own = new PersonalStore.Owned("0", "", u.usernumber, "", false);
            own.active = true;
            list.add(own);
        }
        return list;
    }

    private static Reply goods(String[][] goods) {
        List<Map<String, String>> list = new ArrayList<>();
        for (String[] g : goods) {
            Map<String, String> m = new LinkedHashMap<>();
            m.put("id", g[0]);
            m.put("name", g[1]);
            m.put("price", g[2]);
            m.put("days", g[3]);
            list.add(m);
        }
        return Reply.ok(list);
    }

    /** Pays the goods' price from the balance; a mount or number is owned, VIP raises the level. */
    private Reply buy(Request req, String[][] goods, String kind) {
        User u = req.user();
        if (u == null) {
            return Reply.error("not signed in");
        }
        String[] g = null;
        for (String[] x : goods) {
            if (x[0].equals(req.rest())) {
                g = x;
            }
        }
        if (g == null) {
            return Reply.error("no such goods");
        }
        long price = Long.parseLong(g[2]);
        long days = Long.parseLong(g[3]);
        synchronized (store) {
            long balance = Long.parseLong(u.balance);
            if (balance < price) {
                return Reply.error("your balance is too low");
            }
            u.balance = String.valueOf(balance - price);
            long end = System.currentTimeMillis() + days * 86400000L;
            PersonalStore.Account a = personal.account(u.userid);
            if ("vip".equals(kind)) {
                long from = Math.max(System.currentTimeMillis(), Long.parseLong(u.vip_util));
                u.vip_util = String.valueOf(from + days * 86400000L);
                u.viplevel = g[0];
            } else {
                List<PersonalStore.Owned> list = "horse".equals(kind) ? a.horses : numbers(u);
                list.add(new PersonalStore.Owned(String.valueOf(list.size() + 1), g[0], g[1], date(end), "haoma".equals(kind)));
            }
            a.records.add(new PersonalStore.Record("buy", g[1], "-" + price, System.currentTimeMillis()));
        }
        return done("you bought " + g[1]);
    }

    /** The rates and limits at the top level, with today's withdrawals (count) and those left (remain). */
    private Reply withdrawInfo(Request req) {
        User u = req.user();
        if (u == null) {
            return Reply.error("not signed in");
        }
        int done = personal.account(u.userid).withdrawsToday;
        Map<String, Object> m = Reply.envelope(Reply.OK, "ok");
        m.put("JF_TIXIAN", JF_TIXIAN);
        m.put("XNB_TI_MIN", TI_MIN);
        m.put("XNB_TI_MAX", TI_MAX);
        m.put("XNB3_TIXIAN", JF_TIXIAN);
        m.put("XNB3_TI_MIN_TEMP", TI_MIN);
        m.put("XNB3_TI_MAX_TEMP", TI_MAX);
        m.put("count", String.valueOf(done));
        m.put("remain", String.valueOf(WITHDRAWS_A_DAY - done));
        return Reply.json(m);
    }

    /** Withdraws amount RMB (all game points for type game) from the points of the type. */
    private Reply withdraw(Request req) {
        User u = req.user();
        if (u == null) {
            return Reply.error("not signed in");
        }
        String type = req.param("type", "point");
        synchronized (store) {
            PersonalStore.Account a = personal.account(u.userid);
            if (a.withdrawsToday >= WITHDRAWS_A_DAY) {
                return Reply.error("no withdrawals left today");
            }
            long have = "game".equals(type) ? a.gamepoint : Long.parseLong("chatpoint".equals(type) ? u.chatpoint : u.point);
            long cost;
            try {
                cost = "game".equals(type) ? have - have % JF_TIXIAN : Long.parseLong(req.param("amount", "0")) * JF_TIXIAN;
            } catch (NumberFormatException e) {
                return Reply.error("amount must be a whole number");
            }
            if (cost < TI_MIN || cost > TI_MAX) {
                return Reply.error("a withdrawal is " + TI_MIN + " to " + TI_MAX + " points");
            }
            if (cost > have) {
                return Reply.error("not enough points");
            }
            if ("game".equals(type)) {
                a.gamepoint -= cost;
            } else if ("chatpoint".equals(type)) {
                u.chatpoint = String.valueOf(have - cost);
            } else {
                u.point = String.valueOf(have - cost);
            }
            a.withdrawsToday++;
            a.records.add(new PersonalStore.Record("withdraw", "withdraw " + type, String.valueOf(cost / JF_TIXIAN), System.currentTimeMillis()));
            return done("withdrawal of " + cost / JF_TIXIAN + " RMB submitted");
        }
    }

    private Reply records(Request req, String kind) {
        User u = req.user();
        if (u == null) {
            return Reply.error("not signed in");
        }
        List<Map<String, String>> list = new ArrayList<>();
        synchronized (store) {
            List<PersonalStore.Record> all = personal.account(u.userid).records;
            for (int i = all.size() - 1; i >= 0; i--) {
                PersonalStore.Record r = all.get(i);
                if (r.kind.equals(kind)) {
                    Map<String, String> m = new LinkedHashMap<>();
                    m.put("title", r.title);
                    m.put("amount", r.amount);
                    m.put("time", date(r.time));
                    list.add(m);
                }
            }
        }
        return Reply.ok(list);
    }

    /** The game points at the top level: total, and the house cut, odds and table fee shown with them. */
    private Reply gamePoints(Request req) {
        User u = req.user();
        if (u == null) {
            return Reply.error("not signed in");
        }
        Map<String, Object> m = Reply.envelope(Reply.OK, "ok");
        m.put("total", String.valueOf(personal.account(u.userid).gamepoint));
        m.put("choushui", "5%");
        m.put("gailv", "50%");
        m.put("taifei", "0");
        return Reply.json(m);
    }

    private Reply exchangeList(Request req) {
        if (req.user() == null) {
            return Reply.error("not signed in");
        }
        List<Map<String, String>> list = new ArrayList<>();
        for (String[] e : EXCHANGES) {
            Map<String, String> m = new LinkedHashMap<>();
            m.put("id", e[0]);
            m.put("point", e[1]);
            m.put("balance", e[2]);
            list.add(m);
        }
        return Reply.ok(list);
    }

    /** Points to coins: an exchange of the list by id, or with type game all game points at 10:1. */
    private Reply exchange(Request req) {
        User u = req.user();
        if (u == null) {
            return Reply.error("not signed in");
        }
        synchronized (store) {
            PersonalStore.Account a = personal.account(u.userid);
            long coins;
            if ("game".equals(req.param("type"))) {
                coins = a.gamepoint / 10;
                if (coins <= 0) {
                    return Reply.error("not enough game points");
                }
                a.gamepoint -= coins * 10;
            } else {
                String[] e = null;
                for (String[] x : EXCHANGES) {
                    if (x[0].equals(req.param("id"))) {
                        e = x;
                    }
                }
                if (e == null) {
                    return Reply.error("no such exchange");
                }
                long point = Long.parseLong(u.point);
                if (point < Long.parseLong(e[1])) {
                    return Reply.error("not enough points");
                }
                u.point = String.valueOf(point - Long.parseLong(e[1]));
                coins = Long.parseLong(e[2]);
            }
            u.balance = String.valueOf(Long.parseLong(u.balance) + coins);
            a.records.add(new PersonalStore.Record("exchange", "exchange", "+" + coins, System.currentTimeMillis()));
            return done("exchanged for " + coins + " coins");
        }
    }

    private Reply smsCode(Request req) {
        String mobile = req.param("mobile");
        if (mobile == null || !mobile.matches("\\d{6,15}")) {
            return Reply.error("a mobile number is needed");
        }
        personal.issueSmsCode(mobile);
        return done("the code was sent");
    }

    /**
     * The photo upload: name, phone, the SMS code (param token; the sign-in token is the
     * Authorization header), id_card_no and both id photos are needed.
     */
    private Reply userVerify(Request req) {
        User u = req.user();
        if (u == null) {
            return Reply.error("not signed in");
        }
        String phone = req.param("phone");
        if (req.param("name") == null || phone == null || req.param("id_card_no") == null) {
            return Reply.error("name, mobile and id card number are needed");
        }
        String code = personal.smsCode(phone);
        if (code == null || !code.equals(req.params.get("token"))) {
            return Reply.error("wrong verification code");
        }
        if (!req.files.containsKey("id_hand_pic") || !req.files.containsKey("id_pic")) {
            return Reply.error("both id photos are needed");
        }
        synchronized (store) {
            personal.account(u.userid).verifyStatus = "0";
        }
        return done("submitted, under review");
    }

    private Reply rpbToken(Request req) {
        User u = req.user();
        if (u == null) {
            return Reply.error("not signed in");
        }
        String idcard = req.param("idcard");
        if (req.param("truename") == null || idcard == null) {
            return Reply.error("name and id card number are needed");
        }
        if (!idcard.matches("\\d{17}[\\dXx]|\\d{15}")) {
            return Reply.error("not a valid id card number");
        }
        String token = "rpb-" + Long.toHexString(Double.doubleToLongBits(Math.random()));
        synchronized (store) {
            personal.account(u.userid).rpbToken = token;
        }
        Map<String, String> data = new LinkedHashMap<>();
        data.put("token", token);
        return Reply.ok(data);
    }

    /** The face check of the token issued last passes (the check itself is a stand-in in the app). */
    private Reply rpbResult(Request req) {
        User u = req.user();
        if (u == null) {
            return Reply.error("not signed in");
        }
        synchronized (store) {
            PersonalStore.Account a = personal.account(u.userid);
            if (a.rpbToken == null) {
                return Reply.error("no face verification was started");
            }
            a.rpbToken = null;
            a.verifyStatus = "1";
        }
        return done("real-name verification passed");
    }

    /** The Zhima page with a new biz_no, base64-encoded (encode=base64) as the app asks. */
    private Reply zimaUrl(Request req) {
        User u = req.user();
        if (u == null) {
            return Reply.error("not signed in");
        }
        String bizNo = "zm-" + Long.toHexString(Double.doubleToLongBits(Math.random()));
        synchronized (store) {
            personal.account(u.userid).zimaBizNo = bizNo;
        }
        String url = server.baseUrl() + "/zhima/certify?biz_no=" + bizNo + "&return_url="
                + req.param("packagename", "app") + "://zimaresult";
        if ("base64".equals(req.param("encode"))) {
            url = Base64.getEncoder().encodeToString(url.getBytes(StandardCharsets.UTF_8));
        }
        Map<String, String> data = new LinkedHashMap<>();
        data.put("url", url);
        return Reply.ok(data);
    }

    private Reply zimaResult(Request req) {
        User u = req.user();
        if (u == null) {
            return Reply.error("not signed in");
        }
        synchronized (store) {
            PersonalStore.Account a = personal.account(u.userid);
            if (a.zimaBizNo == null) {
                return Reply.error("no Zhima certification was started");
            }
            a.zimaBizNo = null;
            a.verifyStatus = "1";
        }
        return done("real-name verification passed");
    }

    private Reply applyBlue(Request req) {
        User u = req.user();
        if (u == null) {
            return Reply.error("not signed in");
        }
        String video = req.param("video_address");
        if (video == null || store.messages.file(video) == null) {
            return Reply.error("the video was not uploaded");
        }
        synchronized (store) {
            if ("0".equals(u.pass3) || "1".equals(u.pass3)) {
                return Reply.error("you have applied already");
            }
            u.pass3 = "0";
        }
        return done("submitted, under review");
    }

    /** The agents a user may be verified under: [{id, name}]. */
    private Reply agents(Request req) {
        List<Map<String, String>> list = new ArrayList<>();
        for (String[] a : AGENTS) {
            Map<String, String> m = new LinkedHashMap<>();
            m.put("id", a[0]);
            m.put("name", a[1]);
            list.add(m);
        }
        return Reply.ok(list);
    }

    /** {api_code:"200"} with the message the app shows. */
    private static Reply done(String msg) {
        return Reply.json(Reply.envelope(Reply.OK, msg));
    }

    private static String date(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(ms));
    }

    private static long time(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date).getTime();
        } catch (java.text.ParseException e) {
            return 0;
        }
    }
}
