package stubs.api;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubs.chat.XmppAccounts;

/**
 * The server's data, in memory: users by id, by token, by platform + openid and by account, and
 * the debug log lines the app sent, the rooms and the users' bag gifts, who follows whom, the gifts
 * sent and the shares made. Areas add their own data here.
 */
public final class Store {
    private final Map<String, User> byId = new HashMap<>();
    private final Map<String, User> byToken = new HashMap<>();
    private final Map<String, User> byOpenid = new HashMap<>();
    private final Map<String, User> byAccount = new HashMap<>();
    private final List<Map<String, String>> logs = new ArrayList<>();
    private final List<Map<String, String>> orders = new ArrayList<>();
    private final List<Map<String, String>> tracks = new ArrayList<>();
    private final Map<String, Room> rooms = new LinkedHashMap<>();
    /** Bag gifts: userid -> (giftid -> count), in the order they were given. */
    private final Map<String, Map<String, Long>> bags = new HashMap<>();
    /** follower userid -> the userids followed, in the order followed. */
    private final Map<String, Set<String>> follows = new HashMap<>();
    private final List<Gift> gifts = new ArrayList<>();
    private final List<Map<String, String>> shares = new ArrayList<>();
    private final List<User> live = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int lastId = 10000;
    /** The messaging area's data. */
    public final MessageStore messages = new MessageStore();
    /** The anchors' shows: roomnumber -> the options the show was started with. */
    public final Map<String, Map<String, String>> shows = new HashMap<>();
    /** The personal centre's data (PersonalApi). */
    public final PersonalStore personal = new PersonalStore(this);
    /** The dynamics and their comments. */
    public final DynamicStore dynamics = new DynamicStore();

    {
        // the cloud music library (music/mylist)
        String[][] library = {{"Morning Walk", "Lin"}, {"Harbour Lights", "Kai"}, {"Slow River", ""}};
        for (int i = 0; i < library.length; i++) {
            Map<String, String> t = new LinkedHashMap<>();
            t.put("id", String.valueOf(i + 1));
            t.put("name", library[i][0]);
            t.put("singer", library[i][1]);
            tracks.add(t);
        }
    }

    /** A new user with the next userid and usernumber; the caller fills the rest. */
    public synchronized User create() {
        lastId++;
        User u = new User();
        u.userid = String.valueOf(lastId);
        u.usernumber = String.valueOf(lastId + 80000000);
        byId.put(u.userid, u);
        return u;
    }

    public synchronized User byId(String userid) {
        return byId.get(userid);
    }

    public synchronized User byToken(String token) {
        return byToken.get(token);
    }

    public synchronized User byOpenid(String platform, String openid) {
        return byOpenid.get(platform + ":" + openid);
    }

    public synchronized void bindOpenid(String platform, String openid, User u) {
        byOpenid.put(platform + ":" + openid, u);
    }

    public synchronized User byAccount(String account) {
        return byAccount.get(account);
    }

    public synchronized void bindAccount(String account, User u) {
        byAccount.put(account, u);
    }

    public synchronized List<User> users() {
        return new ArrayList<>(byId.values());
    }

    /** Gives the user a new random token; the old one stops working, for the API and for XMPP. */
    public String issueToken(User u) {
        // one user's tokens reach prosody in the order they are issued; the account is made outside
        // the Store's lock, which the room server's frames wait on
        synchronized (u) {
            synchronized (this) {
                if (u.token != null) {
                    byToken.remove(u.token);
                }
                u.token = new BigInteger(128, random).toString(16);
                byToken.put(u.token, u);
            }
            // the XMPP login is userid / token
            XmppAccounts.ensure(u.userid, u.token);
            return u.token;
        }
    }

    public synchronized void addLog(Map<String, String> entry) {
        logs.add(entry);
    }

    public synchronized List<Map<String, String>> logs() {
        return Collections.unmodifiableList(new ArrayList<>(logs));
    }

    /**
     * The anchor's room (its number is the anchor's usernumber), made on first use, not live; its
     * cover is a path on the image host (ImageApi serves it).
     */
    public synchronized Room roomOf(User anchor) {
        Room r = rooms.get(anchor.usernumber);
        if (r == null) {
            r = new Room();
            r.roomnumber = anchor.usernumber;
            r.userid = anchor.userid;
            r.usernumber = anchor.usernumber;
            r.showtitle = anchor.nickname;
            r.upload_cover = "/static_data/showcover/" + r.roomnumber + ".png";
            rooms.put(r.roomnumber, r);
        }
        r.nickname = anchor.nickname;
        r.update_avatar_time = anchor.update_avatar_time;
        return r;
    }

    public synchronized Room room(String roomnumber) {
        return roomnumber == null ? null : rooms.get(roomnumber);
    }

    /** The user's bag: giftid -> count (a copy). */
    public synchronized Map<String, Long> bag(String userid) {
        Map<String, Long> b = bags.get(userid);
        return b == null ? new LinkedHashMap<String, Long>() : new LinkedHashMap<>(b);
    }

    /** Adds count of the gift to the user's bag. */
    public synchronized void addToBag(String userid, String giftid, long count) {
        Map<String, Long> b = bags.get(userid);
        if (b == null) {
            b = new LinkedHashMap<>();
            bags.put(userid, b);
        }
        Long had = b.get(giftid);
        b.put(giftid, (had == null ? 0 : had) + count);
    }

    /**
     * Takes count of the gift from the user's bag: true when the bag held that many (an emptied
     * entry is dropped), false and nothing taken when it held fewer.
     */
    public synchronized boolean takeFromBag(String userid, String giftid, long count) {
        Map<String, Long> b = bags.get(userid);
        Long had = b == null ? null : b.get(giftid);
        if (had == null || had < count) {
            return false;
        }
        if (had == count) {
            b.remove(giftid);
        } else {
            b.put(giftid, had - count);
        }
        return true;
    }

    /** Who is in a room now, who are its admins and who is on its black list; the room WebSocket server answers it. */
    public interface Presence {
        /** The userids in the room, in the order they came. */
        List<String> members(String roomnumber);

        /** The userids of the room's admins. */
        Collection<String> admins(String roomnumber);

        /** The userids of the room's black list (forbidden to speak). */
        Collection<String> silenced(String roomnumber);
    }

    private volatile Presence presence;

    public void setPresence(Presence presence) {
        this.presence = presence;
    }

    /** The userids in the room now (none without a room server). */
    public List<String> members(String roomnumber) {
        Presence p = presence;
        return p == null ? new ArrayList<String>() : p.members(roomnumber);
    }

    /** The userids of the room's admins (none without a room server). */
    public List<String> admins(String roomnumber) {
        Presence p = presence;
        return p == null ? new ArrayList<String>() : new ArrayList<>(p.admins(roomnumber));
    }

    /** The userids of the room's black list (none without a room server). */
    public List<String> silenced(String roomnumber) {
        Presence p = presence;
        return p == null ? new ArrayList<String>() : new ArrayList<>(p.silenced(roomnumber));
    }

    /** A gift sent: who sent it to whom, in whose room, its value in coins and when (ms). */
    public static final class Gift {
        public final String from;
        public final String to;
        /** The userid of the anchor whose room it was sent in, null for a gift sent in a chat. */
        public final String room;
        public final long value;
        public final long time;

        public Gift(String from, String to, String room, long value, long time) {
            this.from = from;
            this.to = to;
            this.room = room;
            this.value = value;
            this.time = time;
        }
    }

    /** Follows: false when the follower already followed the user. */
    public synchronized boolean follow(String follower, String userid) {
        Set<String> set = follows.get(follower);
        if (set == null) {
            set = new LinkedHashSet<>();
            follows.put(follower, set);
        }
        return set.add(userid);
    }

    /** Unfollows: false when the follower did not follow the user. */
    public synchronized boolean unfollow(String follower, String userid) {
        Set<String> set = follows.get(follower);
        return set != null && set.remove(userid);
    }

    public synchronized boolean isFollowing(String follower, String userid) {
        Set<String> set = follows.get(follower);
        return set != null && set.contains(userid);
    }

    /** The userids the follower follows, in the order followed. */
    public synchronized List<String> following(String follower) {
        Set<String> set = follows.get(follower);
        return set == null ? new ArrayList<String>() : new ArrayList<>(set);
    }

    /** How many users follow this one. */
    public synchronized int fansCount(String userid) {
        int n = 0;
        for (Set<String> set : follows.values()) {
            if (set.contains(userid)) {
                n++;
            }
        }
        return n;
    }

    /**
     * Keeps a gift sent, for the ranks, and adds its value to the receiver's points (totalpoint),
     * which set the anchor level (anchor_rank_id).
     */
    public synchronized void addGift(Gift gift) {
        gifts.add(gift);
        User to = byId.get(gift.to);
        if (to != null) {
            to.totalpoint = String.valueOf((to.totalpoint == null ? 0 : Long.parseLong(to.totalpoint)) + gift.value);
            to.anchor_rank_id = ConfigApi.levelId(to.totalpoint);
        }
    }

    /**
     * The user's {level (rank_id), noble level (guizhu), anchor level (anchor_rank_id)}, "0" for
     * what is unset or unknown.
     */
    public synchronized String[] ranks(String userid) {
        User u = byId.get(userid);
        return new String[]{u == null || u.rank_id == null ? "0" : u.rank_id, u == null || u.guizhu == null ? "0" : u.guizhu,
                u == null || u.anchor_rank_id == null ? "0" : u.anchor_rank_id};
    }

    /** A room's new title (the room server's change_room_title); an unknown room is left alone. */
    public synchronized void setTitle(String roomnumber, String title) {
        Room r = rooms.get(roomnumber);
        if (r != null) {
            r.showtitle = title;
        }
    }

    public synchronized List<Gift> gifts() {
        return new ArrayList<>(gifts);
    }

    /** Keeps a share the app reported (userid, roomnumber, id). */
    public synchronized void addShare(Map<String, String> share) {
        shares.add(share);
    }

    public synchronized List<Map<String, String>> shares() {
        return Collections.unmodifiableList(new ArrayList<>(shares));
    }

    /** Marks the user's show live (first in the lists) or ended. */
    public synchronized void setLive(User u, boolean isLive) {
        live.remove(u);
        if (isLive) {
            live.add(0, u);
        }
    }

    /** The users whose show is live, the latest first. */
    public synchronized List<User> liveUsers() {
        return new ArrayList<>(live);
    }

    /** Places an order (the order room's order.html), giving it the next id. */
    public synchronized void addOrder(Map<String, String> order) {
        order.put("id", String.valueOf(orders.size() + 1));
        orders.add(order);
    }

    public synchronized List<Map<String, String>> orders() {
        return new ArrayList<>(orders);
    }

    /** The cloud music library: id, name, singer. */
    public synchronized List<Map<String, String>> tracks() {
        return new ArrayList<>(tracks);
    }
}
