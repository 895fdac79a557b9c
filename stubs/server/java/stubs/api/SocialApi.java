package stubs.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Profiles, follows, ranks, the make-friends lists, search, shares and the web pages the app opens:
 * v4/users/detail/{uid}, v4/follow/{uid}, v4/unfollow/{uid}, v4/rankinglist/{person,roomperson,charm},
 * v4/totalrank/show, v4/person/{nearperson,online,newpeople,blueperson,filter}, v4/search,
 * v4/live/list/follow, v4/friends (the users the asker follows), v4/share/success, v4/upload_avatar,
 * iumobile_beibei/apis/help_page.php and iumobile/h5/templates/*.html.
 * <p>
 * A user in these answers is the app's pojo.user.User: the sign-in user object (see {@link User})
 * plus id, is_follow (whether the asking user follows this one), fans_num, follow_num, distance
 * (km from the asker, "" when a place is unknown), online and blue_v. Lists are paged with page
 * (from 0) and num.
 */
public final class SocialApi {
    /** The rank periods the app asks for ("tatal" is the app's own key for all time). */
    static final String DAY = "day", WEEK = "week", MONTH = "month", TOTAL = "tatal";

    private final Store store;

    SocialApi(ApiServer server) {
        store = server.store;
        server.route("v4/users/detail/", this::detail);
        server.route("v4/follow/", this::follow);
        server.route("v4/unfollow/", this::unfollow);
        server.route("v4/rankinglist/person", this::personRank);
        server.route("v4/rankinglist/roomperson", this::roomRank);
        server.route("v4/rankinglist/charm", this::charmRank);
        server.route("v4/totalrank/show", this::totalRankShow);
        server.route("v4/person/nearperson", this::near);
        server.route("v4/person/online", this::online);
        server.route("v4/person/newpeople", this::newPeople);
        server.route("v4/person/blueperson", this::bluePeople);
        server.route("v4/person/filter", this::filter);
        server.route("v4/search", this::search);
        server.route("v4/share/success", this::shareSuccess);
        server.route("v4/upload_avatar", this::uploadAvatar);
        server.route("v4/live/list/follow", this::followedLive);
        server.route("v4/friends", this::friends);
        server.route("iumobile_beibei/apis/help_page.php", this::helpPage);
        server.route("iumobile/h5/templates/", this::templatePage);
    }

    /** The user whose id follows the prefix, as the asker sees it. */
    private Reply detail(Request req) {
        User asker = seen(req);
        User u = store.byId(req.rest());
        if (u == null) {
            return Reply.error("no such user");
        }
        Map<String, Object> data = userJson(u, asker);
        if (u == asker) {
            // the signed-in user's own detail is the whole user object, as sign-in answers it
            JsonObject own = Reply.GSON.toJsonTree(u).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : own.entrySet()) {
                data.putIfAbsent(e.getKey(), e.getValue());
            }
        }
        return Reply.ok(data);
    }

    private Reply follow(Request req) {
        return setFollow(req, true);
    }

    private Reply unfollow(Request req) {
        return setFollow(req, false);
    }

    /** data: {userid, isfollow, fans_num} after the change. */
    private Reply setFollow(Request req, boolean on) {
        User asker = seen(req);
        if (asker == null) {
            return Reply.error("not signed in");
        }
        User u = store.byId(req.rest());
        if (u == null) {
            return Reply.error("no such user");
        }
        if (u == asker) {
            return Reply.error("you can't follow yourself");
        }
        if (on) {
            store.follow(asker.userid, u.userid);
        } else {
            store.unfollow(asker.userid, u.userid);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userid", u.userid);
        data.put("isfollow", store.isFollowing(asker.userid, u.userid));
        data.put("fans_num", String.valueOf(store.fansCount(u.userid)));
        return Reply.ok(data);
    }

    /** Who gave the user (param userid) the most, in the period (param type). */
    private Reply personRank(Request req) {
        final String userid = req.param("userid");
        if (store.byId(userid) == null) {
            return Reply.error("no such user");
        }
        return rank(req, new GiftRule() {
            public String key(Store.Gift g) {
                return userid.equals(g.to) ? g.from : null;
            }
        });
    }

    /**
     * Who gave the most in a room: the anchor's room by param userid, or by param roomnumber (the
     * anchor's usernumber, as the voice rooms ask).
     */
    private Reply roomRank(Request req) {
        final User anchor = anchorOf(req);
        if (anchor == null) {
            return Reply.error("no such room");
        }
        return rank(req, new GiftRule() {
            public String key(Store.Gift g) {
                return anchor.userid.equals(g.room) ? g.from : null;
            }
        });
    }

    /** Who was given the most in the anchor's room (param userid): the room's charm. */
    private Reply charmRank(Request req) {
        final User anchor = anchorOf(req);
        if (anchor == null) {
            return Reply.error("no such room");
        }
        return rank(req, new GiftRule() {
            public String key(Store.Gift g) {
                return anchor.userid.equals(g.room) ? g.to : null;
            }
        });
    }

    /** Switches whether others see the asker's all-time rank: param on ("1" on, else off). */
    private Reply totalRankShow(Request req) {
        User asker = seen(req);
        if (asker == null) {
            return Reply.error("not signed in");
        }
        asker.totalrank_show = "1".equals(req.param("on"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("isOn", asker.totalrank_show);
        return Reply.ok(data);
    }

    /** Users whose place is known, nearest to the asker first. */
    private Reply near(Request req) {
        final User asker = seen(req);
        List<User> list = new ArrayList<>();
        for (User u : others(req, asker)) {
            if (u.lat != null && u.lng != null) {
                list.add(u);
            }
        }
        if (asker != null && asker.lat != null && asker.lng != null) {
            Collections.sort(list, new Comparator<User>() {
                public int compare(User a, User b) {
                    return Double.compare(metres(asker, a), metres(asker, b));
                }
            });
        }
        return page(req, list, asker);
    }

    /** Users signed in now (they hold a token). */
    private Reply online(Request req) {
        User asker = seen(req);
        List<User> list = new ArrayList<>();
        for (User u : others(req, asker)) {
            if (u.token != null) {
                list.add(u);
            }
        }
        return page(req, list, asker);
    }

    /** Every user, the newest first. */
    private Reply newPeople(Request req) {
        User asker = seen(req);
        return page(req, others(req, asker), asker);
    }

    /** Users with the blue-V verification. */
    private Reply bluePeople(Request req) {
        User asker = seen(req);
        List<User> list = new ArrayList<>();
        for (User u : others(req, asker)) {
            if (u.blueV) {
                list.add(u);
            }
        }
        return page(req, list, asker);
    }

    /** Users matching the filter params alone (gender). */
    private Reply filter(Request req) {
        User asker = seen(req);
        return page(req, others(req, asker), asker);
    }

    /** Users whose nickname holds the keyword, or whose usernumber or userid is it. */
    private Reply search(Request req) {
        User asker = seen(req);
        String keyword = req.param("keyword");
        List<User> list = new ArrayList<>();
        if (keyword != null) {
            String k = keyword.toLowerCase(Locale.ROOT);
            for (User u : others(req, asker)) {
                if ((u.nickname != null && u.nickname.toLowerCase(Locale.ROOT).contains(k))
                        || keyword.equals(u.usernumber) || keyword.equals(u.userid)) {
                    list.add(u);
                }
            }
        }
        return page(req, list, asker);
    }

    /**
     * The live shows of the anchors the asker follows, the latest first, as the live lists give
     * them. The app sends no token with this list: the asker is known by the Authorization header.
     */
    private Reply followedLive(Request req) {
        User asker = seen(req);
        if (asker == null) {
            return Reply.error("not signed in");
        }
        List<Map<String, Object>> items = new ArrayList<>();
        for (User u : store.liveUsers()) {
            if (store.isFollowing(asker.userid, u.userid)) {
                items.add(LiveApi.item(u));
            }
        }
        return Reply.ok(items);
    }

    /** The users the asker follows, in the order followed: [{user: {id, haoma, nickname}}]. */
    private Reply friends(Request req) {
        User asker = seen(req);
        if (asker == null) {
            return Reply.error("not signed in");
        }
        List<Map<String, Object>> items = new ArrayList<>();
        for (String id : store.following(asker.userid)) {
            User u = store.byId(id);
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("id", u.userid);
            user.put("haoma", u.usernumber);
            user.put("nickname", u.nickname);
            items.add(Collections.<String, Object>singletonMap("user", user));
        }
        return Reply.ok(items);
    }

    /** Keeps the share (roomnumber, id of the task) of the signed-in user. */
    private Reply shareSuccess(Request req) {
        User asker = seen(req);
        if (asker == null) {
            return Reply.error("not signed in");
        }
        Map<String, String> share = new LinkedHashMap<>();
        share.put("userid", asker.userid);
        share.put("roomnumber", req.param("roomnumber", ""));
        share.put("id", req.param("id", ""));
        store.addShare(share);
        return Reply.ok(null);
    }

    /**
     * A new avatar for the signed-in user (file part "avatar", a picture): the avatar time changes,
     * so the app's avatar urls change. data: {update_avatar_time}.
     */
    private Reply uploadAvatar(Request req) {
        User asker = seen(req);
        if (asker == null) {
            return Reply.error("not signed in");
        }
        Request.Part avatar = req.files.get("avatar");
        if (avatar == null || avatar.bytes.length == 0) {
            return Reply.error("no picture");
        }
        asker.update_avatar_time = String.valueOf(System.currentTimeMillis());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("update_avatar_time", asker.update_avatar_time);
        return Reply.ok(data);
    }

    /**
     * A help page (param id; 39 is the laba hall's) whose script hands its share data to the app's
     * "liveapp" bridge.
     */
    private Reply helpPage(Request req) {
        String id = req.param("id", "0");
        if ("39".equals(id)) {
            return page("Hall help", "iumobile_beibei/apis/help_page.php?id=39",
                    "<h3>Hall</h3><p>Users on the mic can post to the hall; everyone signed in sees the posts.</p>");
        }
        return page("Help " + id, "iumobile_beibei/apis/help_page.php?id=" + id,
                "<p>Help topic " + id + ".</p>"
                        + "<p><a href=\"alipays://platformapi/startapp?appId=20000067\">Pay in the Alipay app</a></p>");
    }

    /** An H5 template page (mylist, order, order_detail, dispatchlist): its name is its title. */
    private Reply templatePage(Request req) {
        String name = req.rest();
        if (name.endsWith(".html")) {
            name = name.substring(0, name.length() - ".html".length());
        }
        return page(name, "iumobile/h5/templates/" + req.rest(), "<p>" + name + "</p>");
    }

    /**
     * A page whose fromAppGetShare() (the function the app calls when a load ends) hands the app
     * its share link, title and text: liveapp.onGetShareUrlFromWeb(url, title, des).
     */
    private static Reply page(String title, String sharePath, String body) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title>"
                + "<script>function fromAppGetShare(){liveapp.onGetShareUrlFromWeb("
                + "location.protocol+'//'+location.host+'/" + sharePath + "','" + title + "','" + title
                + " page');}</script></head><body>" + body + "</body></html>";
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private interface GiftRule {
        /** The userid this gift counts for, or null when it does not count. */
        String key(Store.Gift g);
    }

    /** Sums the counted gifts of the period (param type) per user: list[{consumer, total}]. */
    private Reply rank(Request req, GiftRule rule) {
        User asker = seen(req);
        long since = since(req.param("type", TOTAL));
        final Map<String, Long> totals = new HashMap<>();
        for (Store.Gift g : store.gifts()) {
            String key = rule.key(g);
            if (key != null && g.time >= since) {
                Long t = totals.get(key);
                totals.put(key, (t == null ? 0 : t) + g.value);
            }
        }
        List<String> ids = new ArrayList<>(totals.keySet());
        Collections.sort(ids, new Comparator<String>() {
            public int compare(String a, String b) {
                int c = Long.compare(totals.get(b), totals.get(a));
                return c != 0 ? c : a.compareTo(b);
            }
        });
        List<Map<String, Object>> list = new ArrayList<>();
        int from = page(req) * num(req);
        for (int i = from; i < ids.size() && i < from + num(req); i++) {
            User u = store.byId(ids.get(i));
            if (u == null) {
                continue;
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("consumer", userJson(u, asker));
            item.put("total", String.valueOf(totals.get(ids.get(i))));
            list.add(item);
        }
        return Reply.ok(list);
    }

    /** When the period began, in ms: today, this week (from Monday), this month, or all time. */
    static long since(String type) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (DAY.equals(type)) {
            return c.getTimeInMillis();
        }
        if (WEEK.equals(type)) {
            int back = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
            c.add(Calendar.DAY_OF_MONTH, -back);
            return c.getTimeInMillis();
        }
        if (MONTH.equals(type)) {
            c.set(Calendar.DAY_OF_MONTH, 1);
            return c.getTimeInMillis();
        }
        return Long.MIN_VALUE;
    }

    private User anchorOf(Request req) {
        String userid = req.param("userid");
        if (userid != null) {
            return store.byId(userid);
        }
        String roomnumber = req.param("roomnumber");
        for (User u : store.users()) {
            if (roomnumber != null && roomnumber.equals(u.usernumber)) {
                return u;
            }
        }
        return null;
    }

    /**
     * The asking user, whose place is kept from the lat/lng params the app adds to its requests.
     */
    private User seen(Request req) {
        User u = req.user();
        if (u != null) {
            Double lat = number(req.param("lat"));
            Double lng = number(req.param("lng"));
            if (lat != null && lng != null) {
                u.lat = lat;
                u.lng = lng;
            }
        }
        return u;
    }

    /** Every user but the asker that matches the gender param (when given), the newest first. */
    private List<User> others(Request req, User asker) {
        String gender = req.param("gender");
        List<User> list = new ArrayList<>();
        for (User u : store.users()) {
            if (u != asker && (gender == null || gender.equals(u.gender))) {
                list.add(u);
            }
        }
        Collections.sort(list, new Comparator<User>() {
            public int compare(User a, User b) {
                return Long.compare(Long.parseLong(b.userid), Long.parseLong(a.userid));
            }
        });
        return list;
    }

    private Reply page(Request req, List<User> list, User asker) {
        List<Map<String, Object>> out = new ArrayList<>();
        int from = page(req) * num(req);
        for (int i = from; i < list.size() && i < from + num(req); i++) {
            out.add(userJson(list.get(i), asker));
        }
        return Reply.ok(out);
    }

    private static int page(Request req) {
        Double p = number(req.param("page"));
        return p == null || p < 0 ? 0 : p.intValue();
    }

    private static int num(Request req) {
        Double n = number(req.param("num"));
        return n == null || n < 1 ? 20 : n.intValue();
    }

    /** The user as pojo.user.User reads it, seen by the asker (null when not signed in). */
    Map<String, Object> userJson(User u, User asker) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", u.userid);
        m.put("userid", u.userid);
        m.put("nickname", u.nickname);
        m.put("usernumber", u.usernumber);
        m.put("gender", u.gender);
        m.put("update_avatar_time", u.update_avatar_time);
        m.put("rank_id", u.rank_id);
        m.put("anchor_rank_id", u.anchor_rank_id);
        m.put("viplevel", u.viplevel);
        m.put("vip_util", u.vip_util);
        m.put("guizhu", u.guizhu);
        m.put("totalrank_show", u.totalrank_show);
        m.put("is_follow", asker != null && store.isFollowing(asker.userid, u.userid));
        m.put("fans_num", String.valueOf(store.fansCount(u.userid)));
        m.put("follow_num", String.valueOf(store.following(u.userid).size()));
        m.put("distance", asker != null && asker.lat != null && asker.lng != null && u.lat != null && u.lng != null
                ? String.format(Locale.ROOT, "%.1f", metres(asker, u) / 1000) : "");
        m.put("online", u.token != null);
        m.put("blue_v", u.blueV);
        return m;
    }

    /** Great-circle distance in metres. */
    static double metres(User a, User b) {
        double r = 6371000;
        double dLat = Math.toRadians(b.lat - a.lat);
        double dLng = Math.toRadians(b.lng - a.lng);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.lat))
                * Math.cos(Math.toRadians(b.lat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private static Double number(String s) {
        if (s == null) {
            return null;
        }
        try {
            return Double.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
