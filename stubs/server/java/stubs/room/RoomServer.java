// Stand-in for the room WebSocket server: rooms, members, seats, chat, gifts, red packets, PK and the marry game.
package stubs.room;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The room server the app's RoomConnectHelper talks to: one JSON object a text frame, routed on
 * "action2". A room is keyed by its number, and its anchor is the member whose usernumber is that
 * number; the anchor and the room's admins are its hosts. Voice rooms have SEATS seats, 0-based:
 * 0-7 for users, HOST_SEAT for the host (emcee), WAIT_SEAT for the boss; a seat's status is the
 * bit set of MicStatusInfo (LOCK 1, MUTE 2, VOICE 4) written as a decimal number. The server sends
 * "ping" to every connection each ping interval.
 */
public class RoomServer {
    public static final int SEATS = 10;
    public static final int HOST_SEAT = 8;
    public static final int WAIT_SEAT = 9;
    public static final int LOCK = 1;
    public static final int MUTE = 2;
    public static final int VOICE = 4;
    /**
     * The text gifts (RoomConnectHelper.sendGiftPreset90/65/3): 90 and 65 fly in the room (SFM),
     * 3 is a horn that every room gets (SAN).
     */
    public static final String FLY_GIFT = "90";
    public static final String DANMU_GIFT = "65";
    public static final String HORN_GIFT = "3";
    /**
     * Seconds a team PK grows by when more time is granted.
     */
    public static final long ADD_TIME = 300;
    private static final String SEP = ",|";
    /** What a member a host forbade to speak is told (infoAlert). */
    public static final String NO_SPEAKING = "You may not speak in this room";

    private final Map<String, Room> rooms = new HashMap<>();
    /**
     * Connections to close once the lock is let go: closing one under it could wait for the
     * socket's own lock while its closing thread waits for ours.
     */
    private final List<WebSocket> toClose = new ArrayList<>();
    private Wallet wallet;
    private SecretRooms secretRooms;
    private Ranks ranks;
    private Titles titles;
    private String imgHost = "";
    private long pingInterval = 30000;
    private int nextId = 1;
    private final Random random = new Random();
    private Server server;
    private ScheduledExecutorService pinger;

    public synchronized void setWallet(Wallet wallet) {
        this.wallet = wallet;
    }

    /**
     * Told the ticket of each 1v1 secret room opened, which the other user enters it by.
     */
    public interface SecretRooms {
        void opened(String ticketId, String roomNumber);
    }

    public synchronized void setSecretRooms(SecretRooms secretRooms) {
        this.secretRooms = secretRooms;
    }

    /**
     * Answers a user's {level, noble level, anchor level}, "0" for none: what welcome, chat, gifts
     * and guibin_num show.
     */
    public interface Ranks {
        String[] of(String userId);
    }

    public synchronized void setRanks(Ranks ranks) {
        this.ranks = ranks;
    }

    /**
     * Told a room's new title (change_room_title), which the room keeps.
     */
    public interface Titles {
        void changed(String roomNumber, String title);
    }

    public synchronized void setTitles(Titles titles) {
        this.titles = titles;
    }

    /**
     * The image host of the app's config: seat users' avatars are its apis/avatar.php.
     */
    public synchronized void setImgHost(String imgHost) {
        this.imgHost = imgHost;
    }

    /**
     * Milliseconds between two pings, from now on.
     */
    public synchronized void setPingInterval(long pingInterval) {
        this.pingInterval = pingInterval;
        if (server != null) {
            pinger.shutdownNow();
            schedulePings();
        }
    }

    /**
     * Listens on 127.0.0.1 at port, or at a free port for 0, and returns once it does; does
     * nothing while it runs.
     */
    public synchronized void start(int port) throws InterruptedException {
        if (server != null) {
            return;
        }
        Server s = new Server(new InetSocketAddress("127.0.0.1", port));
        s.setReuseAddr(true);
        s.start();
        if (!s.started.await(10, TimeUnit.SECONDS) || s.failure != null) {
            throw new IllegalStateException("room server can't listen on 127.0.0.1:" + port, s.failure);
        }
        server = s;
        schedulePings();
    }

    private void schedulePings() {
        pinger = Executors.newSingleThreadScheduledExecutor();
        pinger.scheduleAtFixedRate(this::pingAll, pingInterval, pingInterval, TimeUnit.MILLISECONDS);
    }

    public void stop() throws InterruptedException {
        Server s;
        synchronized (this) {
            s = server;
            server = null;
        }
        if (s != null) {
            pinger.shutdownNow();
            s.stop(1000);
        }
    }

    public synchronized int getPort() {
        return server == null ? 0 : server.getPort();
    }

    /**
     * The ids of the room's admins, as setadmin left them.
     */
    public synchronized Set<String> admins(String roomNumber) {
        Room r = rooms.get(roomNumber);
        return r == null ? new HashSet<String>() : new HashSet<>(r.admins);
    }

    /**
     * The ids of the room's black list: the members a host forbade to speak.
     */
    public synchronized Set<String> silenced(String roomNumber) {
        Room r = rooms.get(roomNumber);
        return r == null ? new HashSet<String>() : new HashSet<>(r.silenced);
    }

    /**
     * The ids of the room's members now, in the order they came.
     */
    public synchronized List<String> members(String roomNumber) {
        Room r = rooms.get(roomNumber);
        return r == null ? new ArrayList<String>() : new ArrayList<>(r.members.keySet());
    }

    /**
     * Sends a frame the server makes on its own (guard_ok, userInfoUpdate ULT, infoAlert, PushAdd,
     * gamewintip, ...) to every member of the room.
     */
    public synchronized void push(String roomNumber, String frame) {
        Room r = rooms.get(roomNumber);
        if (r != null) {
            for (Member m : r.members.values()) {
                send(m, frame);
            }
        }
    }

    /**
     * Sends a frame the server makes on its own to the user, in whichever room they are.
     */
    public synchronized void pushToUser(String userId, String frame) {
        for (Room r : rooms.values()) {
            Member m = r.members.get(userId);
            if (m != null) {
                send(m, frame);
            }
        }
    }

    private synchronized void pingAll() {
        String ping = "{\"action2\":\"ping\"}";
        for (Room r : rooms.values()) {
            for (Member m : r.members.values()) {
                send(m, ping);
            }
        }
    }

    // ---- connections

    private synchronized void closed(WebSocket conn) {
        try {
            leave(conn);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void leave(WebSocket conn) throws JSONException {
        Member m = conn.getAttachment();
        if (m == null || m.room.members.get(m.userid) != m) {
            return;
        }
        Room r = m.room;
        r.members.remove(m.userid);
        if (leaveSeats(r, m.userid)) {
            seatsChanged(r);
        }
        endLianMai(r, m);
        toRoom(r, f("bye", "userid", m.userid, "usernumber", m.usernumber,
                "totalpeople", String.valueOf(r.members.size()), "guibin_num", nobles(r)));
    }

    private void message(WebSocket conn, String text) {
        List<WebSocket> closing;
        synchronized (this) {
            try {
                handle(conn, new JSONObject(text));
            } catch (JSONException e) {
                // not a JSON object: dropped
            }
            closing = new ArrayList<>(toClose);
            toClose.clear();
        }
        for (WebSocket c : closing) {
            c.close();
        }
    }

    private void handle(WebSocket conn, JSONObject in) throws JSONException {
        String action2 = in.optString("action2");
        if ("into".equals(action2)) {
            into(conn, in);
            return;
        }
        Member m = conn.getAttachment();
        if (m == null || m.room.members.get(m.userid) != m) {
            return;
        }
        Room r = m.room;
        String action = in.optString("action");
        switch (action2) {
            case "sendMessage":
                chat(m, in.optString("to"), in.optString("msg"));
                break;
            case "sendPrivateMessage":
                Member to = r.members.get(in.optString("to"));
                if (to != null) {
                    send(to, f("getPrivateMessage", "chatuserinfo", chatUserInfo(m), "msg", in.optString("msg"), "font", ""));
                }
                break;
            case "sendGift":
                gift(m, in);
                break;
            case "sendKickback":
                toRoom(r, f("kickbackResult", "r", "SKK" + r.number + SEP + m.userid + SEP + m.nickname + SEP + "0",
                        "uimg", "", "uimgh", "", "state", ""));
                break;
            case "hongbao":
                if ("fa".equals(action)) {
                    handOut(m, in);
                } else if ("qiang".equals(action)) {
                    grab(m, in.optString("par1"));
                }
                break;
            case "setadmin":
                if (isHost(r, m)) {
                    String uid = in.optString("currentOptUid");
                    boolean add = r.admins.add(uid);
                    if (!add) {
                        r.admins.remove(uid);
                    }
                    toRoom(r, f("userInfoUpdate", "action", add ? "setadminadd" : "setadmindel", "data", uid));
                }
                break;
            case "kickOut":
                Member target = r.members.get(in.optString("userid"));
                if (isHost(r, m) && target != null && !isAnchor(r, target)) {
                    kick(target, "kick", "");
                }
                break;
            case "forbidSpeak":
                Member silenced = r.members.get(in.optString("userid"));
                if (isHost(r, m) && silenced != null && !isAnchor(r, silenced) && r.silenced.add(silenced.userid)) {
                    send(silenced, f("infoAlert", "msg", NO_SPEAKING));
                }
                break;
            case "removeBlack":
                if (isHost(r, m)) {
                    r.silenced.remove(in.optString("userid"));
                }
                break;
            case "switchChat":
                Member peer = r.members.get(in.optString("userid"));
                if (peer != null) {
                    send(peer, f("switchChat"));
                }
                break;
            case "clientAction":
                if ("add_fav".equals(action)) {
                    toRoom(r, f("sendGiftResult", "r", "SYS" + SEP + m.nickname + " followed the anchor", "msgtype", "fav_add"));
                } else if (isAnchor(r, m)) {
                    toRoom(r, f("userInfoUpdate", "action", action, "data", m.userid));
                }
                break;
            case "change_video_status":
                toRoom(r, f("change_video_status").put("data", new JSONArray().put(
                        new JSONObject().put("roomnumber", in.optString("roomnumber")).put("coverpath", in.optString("coverpath")))));
                break;
            case "change_room_title":
                if (isHost(r, m)) {
                    String pwdStatus = in.optString("pwdstatus");
                    if ("1".equals(pwdStatus)) {
                        r.pwd = String.valueOf(100000 + random.nextInt(900000));
                    } else if ("-1".equals(pwdStatus)) {
                        r.pwd = "";
                    }
                    if (titles != null) {
                        titles.changed(r.number, in.optString("title"));
                    }
                    toRoom(r, f("change_room_title", "title", in.optString("title"), "intro", in.optString("intro"),
                            "pwdstatus", pwdStatus, "pwdnew", r.pwd));
                }
                break;
            case "change_room_type":
                if (isHost(r, m)) {
                    // a 1v1 secret room ("secretchat") has the seat layout secret_1v1
                    boolean secret = "secretchat".equals(in.optString("type"));
                    r.type = secret ? "secret_1v1" : in.optString("type");
                    toRoom(r, typeFrame(r));
                    if (secret) {
                        String ticket = r.number + "-" + nextId++;
                        if (secretRooms != null) {
                            secretRooms.opened(ticket, r.number);
                        }
                        toRoom(r, f("create_secret_room", "id", ticket));
                    }
                }
                break;
            case "begin_pay_mode":
                if (isAnchor(r, m)) {
                    r.payMode = true;
                    r.paid.clear();
                    for (Member viewer : new ArrayList<>(r.members.values())) {
                        if (!isAnchor(r, viewer) && pay(viewer)) {
                            send(viewer, f("beginPayMode", "money", String.valueOf(payPrice(r))));
                        }
                    }
                }
                break;
            case "end_pay_mode":
                if (isAnchor(r, m)) {
                    r.payMode = false;
                    toRoom(r, f("endPayMode"));
                }
                break;
            case "onetoone_agree":
                if ("1".equals(in.optString("status"))) {
                    toRoom(r, f("onetoone_start"));
                } else {
                    for (Member other : new ArrayList<>(r.members.values())) {
                        if (other != m) {
                            kick(other, "onetoone_refuse", "");
                        }
                    }
                }
                break;
            case "onetoone_switch_video":
                toOthers(r, m, f("onetoone_video", "status", in.optString("status")));
                break;
            case "wan_fromuser":
                Member anchor = anchor(r);
                if (anchor != null) {
                    send(anchor, f("wan_toshow", "id", in.optString("id"), "title", "", "introduce", "", "money", "",
                            "nickname", m.nickname, "userid", m.userid, "avatar", avatar(m.userid)));
                }
                break;
            case "wan_fromshow":
                Member asker = r.members.get(in.optString("userid"));
                if (asker != null && isAnchor(r, m)) {
                    send(asker, f("wan_jujue", "msg", "The anchor declined.", "title", in.optString("title"),
                            "money", in.optString("money")));
                }
                break;
            case "user_lianmai_apply":
                pushToUser(in.optString("to_userid"), f("user_lianmai_apply", "from_usernumber", m.usernumber,
                        "from_userid", m.userid, "from_avatar_update_time", in.optString("from_avatar_update_time"),
                        "from_nickname", m.nickname).toString());
                break;
            case "micOpt":
                lianMai(m, action, in);
                break;
            case "emcee_apply":
                if (isHost(r, m)) {
                    sit(r, seatUser(m, ""), HOST_SEAT);
                } else {
                    waitFor(r, HOST_SEAT).add(seatUser(m, ""));
                    toHosts(r, f("emcee_apply", "userid", m.userid, "nickname", m.nickname));
                }
                seatsChanged(r);
                break;
            case "emcee_cancel":
                JSONObject emcee = r.seats[HOST_SEAT].user;
                if (emcee != null && (isHost(r, m) || m.userid.equals(emcee.optString("userid")))) {
                    r.seats[HOST_SEAT].user = null;
                    seatsChanged(r);
                }
                break;
            default:
                if (action2.startsWith("microom_")) {
                    seat(m, action2, in);
                } else if (action2.startsWith("pk_")) {
                    pk(m, action2, in);
                } else if (action2.startsWith("team_pk_") || action2.endsWith("_addtime") || "time_add".equals(action2)) {
                    teamPk(m, action2, in);
                } else if (action2.contains("marry") || "public_result".equals(action2)) {
                    marry(m, action2);
                }
                // ping, start_secret_chat and end_secret_chat need no answer.
        }
    }

    private void into(WebSocket conn, JSONObject in) throws JSONException {
        String number = in.optString("roomnumber");
        if (number.isEmpty() || in.optString("userid").isEmpty()) {
            toClose.add(conn);
            return;
        }
        Room r = rooms.get(number);
        if (r == null) {
            r = new Room(number);
            rooms.put(number, r);
        }
        Member m = new Member(conn, r, in.optString("userid"), in.optString("usernumber"), in.optString("nickname"));
        m.oto = "1".equals(in.optString("onetoone"));
        conn.setAttachment(m);
        if (r.payMode && !isAnchor(r, m) && !pay(m)) {
            return;
        }
        Member old = r.members.put(m.userid, m);
        if (old != null && old.conn != conn) {
            toClose.add(old.conn);
        }
        JSONObject userinfo = new JSONObject().put("userinfo", new JSONObject().put("userid", m.userid)
                .put("usernumber", m.usernumber).put("nickname", m.nickname).put("level", ranks(m)[0]));
        for (Member to : r.members.values()) {
            JSONObject welcome = f("welcome", "source", number, "totalpeople", String.valueOf(r.members.size()),
                    "guibin_num", nobles(r), "uimg", "", "uimgh", "").put("data", userinfo);
            if (m.oto || to.oto) {
                for (Member other : r.members.values()) {
                    if (other != to) {
                        welcome.put("onetoone_user", other.userid);
                    }
                }
            }
            send(to, welcome);
        }
        if (r.type != null) {
            send(m, typeFrame(r));
        }
        send(m, statusFrame(r));
        if (r.payMode && !isAnchor(r, m)) {
            send(m, f("beginPayMode", "money", String.valueOf(payPrice(r))));
        }
    }

    /**
     * Charges a viewer the room's pay-mode price once a pay mode; one who can't pay is put out
     * (sfm_user_no_money).
     */
    private boolean pay(Member m) throws JSONException {
        if (m.room.paid.contains(m.userid) || wallet == null || wallet.charge(m.userid, payPrice(m.room)) >= 0) {
            m.room.paid.add(m.userid);
            return true;
        }
        kick(m, "sfm_user_no_money", "");
        return false;
    }

    private long payPrice(Room r) {
        return wallet == null ? 0 : wallet.payModePrice(r.number);
    }

    private void kick(Member m, String code, String msg) throws JSONException {
        send(m, f("kickOut", "code", code, "msg", msg));
        toClose.add(m.conn);
    }

    // ---- chat and gifts

    private void chat(Member m, String to, String msg) throws JSONException {
        Room r = m.room;
        if (msg.startsWith("END")) {
            if (isHost(r, m)) {
                toOthers(r, m, f("sendGiftResult", "r", "END"));
            }
        } else if (msg.startsWith("GLBSYS" + SEP)) {
            for (Room each : rooms.values()) {
                toRoom(each, f("sendGiftResult", "r", "SYS" + msg.substring(6)));
            }
        } else if (msg.startsWith("SYS" + SEP) || msg.startsWith("SYS2" + SEP)) {
            toRoom(r, f("sendGiftResult", "r", msg));
        } else if (r.silenced.contains(m.userid)) {
            send(m, f("infoAlert", "msg", NO_SPEAKING));
        } else {
            toRoom(r, f("getMessage", "chatuserinfo", chatUserInfo(m), "to", to, "msg", msg, "font", "",
                    "uimg", "", "uimgh", "", "usercate", "", "state", "", "guizhu", ""));
        }
    }

    private void gift(Member m, JSONObject in) throws JSONException {
        Room r = m.room;
        String giftId = in.optString("giftid");
        String toId = in.optString("touserid");
        long count = Math.max(1, number(in.optString("giftnum")));
        String[] gift = wallet == null ? new String[]{"0", "", ""} : wallet.gift(giftId);
        if (gift == null) {
            send(m, f("sendGiftFail", "msg", "1"));
            return;
        }
        long amount = number(gift[0]) * count;
        long fromYue = 0;
        long toYue = 0;
        if (wallet != null) {
            // gifts the sender holds in the bag are given from there, the rest is paid
            fromYue = wallet.charge(m.userid, wallet.takeFromBag(m.userid, giftId, count) ? 0 : amount);
            if (fromYue < 0) {
                send(m, f("sendGiftFail", "msg", "1"));
                return;
            }
            toYue = wallet.credit(toId, amount);
            wallet.gave(m.userid, toId, r.number, amount);
        }
        r.points += amount;
        String balances = fromYue + SEP + toYue;
        String tail = toYue + SEP + r.points;
        if (FLY_GIFT.equals(giftId) || DANMU_GIFT.equals(giftId)) {
            toRoom(r, f("sendGiftResult", "r", "SFM" + r.number + SEP + in.optString("giftwords") + SEP + SEP + m.userid
                    + SEP + m.nickname + SEP + balances + SEP + tail, "state", ""));
        } else if (HORN_GIFT.equals(giftId)) {
            for (Room each : rooms.values()) {
                toRoom(each, f("announce", "msg", "SAN" + r.number + SEP + in.optString("giftwords") + SEP + m.nickname
                        + SEP + m.userid + SEP + SEP + balances + SEP + tail, "state", ""));
            }
        } else {
            String record = "SGG" + SEP + gift[1] + SEP + count + SEP + toId + "-0" + SEP + in.optString("tousername")
                    + SEP + m.userid + "-" + ranks(m)[0] + SEP + m.nickname + SEP + "0|0" + SEP + giftId + SEP + gift[2]
                    + SEP + SEP + SEP + SEP + balances + SEP + amount + SEP + toYue + SEP + SEP + fromYue + SEP + r.points;
            JSONObject out = f("sendGiftResult", "r", record, "uimg", "", "uimgh", "", "attach", in.optString("attach"),
                    "state", "", "chatuserinfo", chatUserInfo(m));
            if (in.optJSONArray("roadpoints") != null) {
                out.put("roadpoints", in.optJSONArray("roadpoints"));
            }
            toRoom(r, out);
        }
        gifted(r, m, toId, amount);
    }

    /**
     * What a gift changes besides the balances: the room's top users, a running PK's values, a
     * team PK's values and the marry game's values and choices.
     */
    private void gifted(Room r, Member m, String toId, long amount) throws JSONException {
        add(r.gifted, m.userid, amount);
        List<String> top = top(r.gifted, 3);
        if (!top.equals(r.top)) {
            r.top = top;
            toRoom(r, f("updateTopUser").put("users", topUsers(top)));
        }
        Pk pk = r.pk;
        if (pk != null && pk.started && !pk.ended) {
            add(r == pk.from ? pk.fromUsers : pk.toUsers, m.userid, amount);
            JSONObject value = f("pk_value" + pk.pc, "faqiren_value", String.valueOf(sum(pk.fromUsers)),
                    "jieshouren_value", String.valueOf(sum(pk.toUsers)))
                    .put("faqiren_topuserarr", topUsers(top(pk.fromUsers, 3)))
                    .put("jieshouren_topuserarr", topUsers(top(pk.toUsers, 3)));
            toRoom(pk.from, value);
            toRoom(pk.to, value);
        }
        TeamPk tp = r.teamPk;
        String team = tp == null ? null : tp.team(m, r);
        if (team != null && !tp.ended) {
            add(tp.gifted, m.userid, amount);
            add(tp.values, team, amount);
            tp.send(f("team_pk_value", "blue_value", String.valueOf(tp.value("blue")),
                    "red_value", String.valueOf(tp.value("red")), "mvp", mvp(tp.gifted)));
        }
        Marry marry = r.marry;
        int toSeat = seatOf(r, toId);
        if (marry != null && marry.started && toSeat >= 0 && toSeat < HOST_SEAT) {
            add(marry.gifted, m.userid, amount);
            marry.values[toSeat / 2] += amount;
            JSONObject data = new JSONObject();
            for (int i = 0; i < 4; i++) {
                data.put("team" + (i + 1), String.valueOf(marry.values[i]));
            }
            toRoom(r, f("marry_add_value").put("data", data));
            int fromSeat = seatOf(r, m.userid);
            if (fromSeat >= 0 && fromSeat < HOST_SEAT && fromSeat != toSeat) {
                marry.choices.put(fromSeat, toSeat);
                send(m, f("choose_lover", "choose_mic_no", String.valueOf(toSeat + 1)));
                JSONArray chosen = new JSONArray();
                for (int i = 0; i < HOST_SEAT; i++) {
                    chosen.put(marry.choices.containsKey(i) ? "1" : "0");
                }
                toRoom(r, f("merry_choose_status").put("data", chosen));
            }
        }
    }

    // ---- red packets

    private void handOut(Member m, JSONObject in) throws JSONException {
        Room r = m.room;
        long total = number(in.optString("par2"));
        long shares = Math.max(1, number(in.optString("par1")));
        long balance = wallet == null ? 0 : total <= 0 ? -1 : wallet.charge(m.userid, total);
        if (balance < 0) {
            send(m, f("alluserInfoUpdate", "action", "HBF", "msg", System.currentTimeMillis() / 1000 + SEP
                    + new JSONObject().put("code", 400)));
            return;
        }
        RedPack pack = new RedPack();
        pack.left = total;
        pack.shares = shares;
        String uuid = "hb" + nextId++;
        r.redPacks.put(uuid, pack);
        JSONObject body = new JSONObject().put("code", 200)
                .put("ann", m.nickname + SEP + total + SEP + m.userid + SEP + in.optString("par4") + SEP + uuid)
                .put("balance", String.valueOf(balance)).put("uuid", uuid).put("isbroadcast", "0")
                .put("roomnumber", r.number);
        toRoom(r, f("alluserInfoUpdate", "action", "HBF", "msg", System.currentTimeMillis() / 1000 + SEP + body));
    }

    /**
     * Each grab takes an even share of what is left, the last the rest; a user grabs a packet
     * once, and an empty or unknown packet gives 0.
     */
    private void grab(Member m, String uuid) throws JSONException {
        RedPack pack = m.room.redPacks.get(uuid);
        long got = 0;
        if (pack != null && pack.shares > 0 && pack.takers.add(m.userid)) {
            got = pack.left / pack.shares;
            pack.shares--;
            pack.left -= got;
            if (wallet != null && got > 0) {
                wallet.credit(m.userid, got);
            }
        }
        send(m, f("userInfoUpdate", "action", "HBQ", "data", m.nickname + SEP + got + SEP + m.userid));
    }

    // ---- voice room seats

    private void seat(Member m, String action2, JSONObject in) throws JSONException {
        Room r = m.room;
        boolean host = isHost(r, m);
        int pos = (int) number(in.optString("pos", "-1"));
        switch (action2) {
            case "microom_apply":
                // a host may name another member (by number or userid): the anchor inviting them from
                // their card, an admin putting them on a seat
                Member who = host ? member(r, in.optString("from_usernumber", in.optString("from_userid"))) : m;
                if (who == null || seatOf(r, who.userid) >= 0 || waiting(r, who.userid)) {
                    return;
                }
                JSONObject user = seatUser(who, in.optString("from_gender"));
                // the two users of a 1v1 secret room sit without being agreed
                if (host || "secret_1v1".equals(r.type)) {
                    sit(r, user, pos);
                } else {
                    (pos >= 0 && pos < SEATS ? waitFor(r, pos) : r.wait).add(user);
                    toHosts(r, f("microom_on_apply", "from_usernumber", m.usernumber, "from_nickname", m.nickname,
                            "from_userid", m.userid));
                }
                break;
            case "microom_agree":
                if (!host) {
                    return;
                }
                String uid = in.optString("from_userid");
                // the applicant may be named by number too
                Member applicant = member(r, uid);
                if (applicant != null) {
                    uid = applicant.userid;
                }
                int wanted = -1;
                JSONObject waiter = null;
                for (Map.Entry<String, List<JSONObject>> e : r.waitpos.entrySet()) {
                    JSONObject found = take(e.getValue(), uid);
                    if (found != null) {
                        waiter = found;
                        wanted = Integer.parseInt(e.getKey());
                    }
                }
                if (waiter == null) {
                    waiter = take(r.wait, uid);
                }
                if (waiter != null && "1".equals(in.optString("status"))) {
                    sit(r, waiter, wanted);
                }
                break;
            case "microom_cancel":
                Member leaver = member(r, in.optString("xiamai_usernumber"));
                // a host may name the seat instead
                if (leaver == null && host && pos >= 0 && pos < SEATS && r.seats[pos].user != null) {
                    leaver = member(r, r.seats[pos].user.optString("userid"));
                }
                if (leaver != null && (host || leaver == m)) {
                    leaveSeats(r, leaver.userid);
                }
                break;
            case "microom_move":
                int from = seatOf(r, m.userid);
                if (from >= 0 && free(r, pos)) {
                    r.seats[pos].user = r.seats[from].user;
                    r.seats[from].user = null;
                    r.seats[from].flags &= LOCK;
                }
                break;
            case "microom_top_wait":
            case "microom_remove_wait":
                JSONObject moved = host ? take(r.wait, in.optString("userid")) : null;
                if (moved != null && "microom_top_wait".equals(action2)) {
                    r.wait.add(0, moved);
                }
                break;
            case "microom_lock":
            case "microom_unlock":
                if (host && pos >= 0 && pos < SEATS) {
                    flag(r, pos, LOCK, "microom_lock".equals(action2));
                    toRoom(r, f(action2, "pos", String.valueOf(pos)));
                }
                return;
            case "microom_mute":
                if (host && pos >= 0 && pos < SEATS) {
                    flag(r, pos, MUTE, "1".equals(in.optString("mute")));
                    toRoom(r, f(action2, "pos", String.valueOf(pos), "mute", in.optString("mute")));
                }
                return;
            case "microom_refresh":
                if (r.type != null) {
                    send(m, typeFrame(r));
                }
                send(m, statusFrame(r));
                return;
            case "microom_uservoice":
                if (pos >= 0 && pos < SEATS) {
                    flag(r, pos, VOICE, "1".equals(in.optString("voice")));
                    toRoom(r, f(action2, "pos", String.valueOf(pos), "from_usernumber", m.usernumber,
                            "voice", in.optString("voice")));
                }
                return;
            default:
                return;
        }
        seatsChanged(r);
    }

    private void flag(Room r, int pos, int flag, boolean on) {
        r.seats[pos].flags = on ? r.seats[pos].flags | flag : r.seats[pos].flags & ~flag;
    }

    private JSONObject seatUser(Member m, String gender) throws JSONException {
        if (!gender.isEmpty()) {
            m.gender = gender;
        }
        return new JSONObject().put("userid", m.userid).put("usernumber", m.usernumber).put("nickname", m.nickname)
                .put("gender", m.gender).put("avatar", avatar(m.userid));
    }

    /**
     * Seats the user at pos when it is free, else at the first free user seat; a full room seats
     * nobody.
     */
    private void sit(Room r, JSONObject user, int pos) {
        if (!free(r, pos)) {
            pos = -1;
            for (int i = 0; i < HOST_SEAT && pos < 0; i++) {
                pos = free(r, i) ? i : -1;
            }
        }
        if (pos >= 0) {
            leaveSeats(r, user.optString("userid"));
            r.seats[pos].user = user;
        }
    }

    private boolean free(Room r, int pos) {
        return pos >= 0 && pos < SEATS && r.seats[pos].user == null && (r.seats[pos].flags & LOCK) == 0;
    }

    private int seatOf(Room r, String userid) {
        for (int i = 0; i < SEATS; i++) {
            if (r.seats[i].user != null && r.seats[i].user.optString("userid").equals(userid)) {
                return i;
            }
        }
        return -1;
    }

    private boolean waiting(Room r, String userid) {
        for (List<JSONObject> list : r.waitpos.values()) {
            if (indexOf(list, userid) >= 0) {
                return true;
            }
        }
        return indexOf(r.wait, userid) >= 0;
    }

    /**
     * Takes the user off their seat (which keeps only its lock) and out of every wait list.
     */
    private boolean leaveSeats(Room r, String userid) {
        boolean changed = false;
        int seat = seatOf(r, userid);
        if (seat >= 0) {
            r.seats[seat].user = null;
            r.seats[seat].flags &= LOCK;
            changed = true;
        }
        for (List<JSONObject> list : r.waitpos.values()) {
            changed |= take(list, userid) != null;
        }
        return take(r.wait, userid) != null || changed;
    }

    private List<JSONObject> waitFor(Room r, int pos) {
        List<JSONObject> list = r.waitpos.get(String.valueOf(pos));
        if (list == null) {
            list = new ArrayList<>();
            r.waitpos.put(String.valueOf(pos), list);
        }
        return list;
    }

    /**
     * Sends the seats to the room, and the host seat's change (emcee_change or emcee_cancel).
     */
    private void seatsChanged(Room r) throws JSONException {
        toRoom(r, statusFrame(r));
        JSONObject emcee = r.seats[HOST_SEAT].user;
        String id = emcee == null ? null : emcee.optString("userid");
        if (id == null ? r.emcee != null : !id.equals(r.emcee)) {
            toRoom(r, id == null ? f("emcee_cancel")
                    : f("emcee_change", "userid", id, "nickname", emcee.optString("nickname")));
        }
        r.emcee = id;
    }

    /**
     * The room's seat layout, with each seat's role: "16" the host seat, "512" the wait seat.
     */
    private JSONObject typeFrame(Room r) throws JSONException {
        JSONArray auth = new JSONArray();
        for (int i = 0; i < SEATS; i++) {
            auth.put(i == HOST_SEAT ? "16" : i == WAIT_SEAT ? "512" : "0");
        }
        return f("change_room_type", "type", r.type).put("microom_auth", auth);
    }

    private JSONObject statusFrame(Room r) throws JSONException {
        JSONArray info = new JSONArray();
        JSONArray status = new JSONArray();
        for (Seat seat : r.seats) {
            info.put(seat.user == null ? JSONObject.NULL : seat.user);
            status.put(String.valueOf(seat.flags));
        }
        JSONObject waitpos = new JSONObject();
        for (Map.Entry<String, List<JSONObject>> e : r.waitpos.entrySet()) {
            if (!e.getValue().isEmpty()) {
                waitpos.put(e.getKey(), new JSONArray(e.getValue()));
            }
        }
        return f("microom_status").put("info", info).put("wait", new JSONArray(r.wait)).put("status", status)
                .put("waitpos", waitpos);
    }

    // ---- joining the anchor's video (lianmai)

    private void lianMai(Member m, String action, JSONObject in) throws JSONException {
        Room r = m.room;
        // a lianmai frame names its member by user number (usernumber), else it is the sender's
        String number = in.optString("usernumber", m.usernumber);
        Member who = member(r, number);
        if (who == null || !who.usernumber.equals(number)) {
            return;
        }
        if ("lianmai_apply".equals(action)) {
            toHosts(r, f("userInfoUpdate", "action", "lianmai_message",
                    "data", m.userid + SEP + m.usernumber + SEP + m.nickname));
        } else if ("lianmai_info".equals(action) && isHost(r, m)) {
            if ("agree".equals(in.optString("position"))) {
                send(who, f("userInfoUpdate", "action", "lianmai_success", "data", ""));
            } else {
                send(who, f("infoAlert", "msg", "The anchor declined."));
            }
        } else if ("lianmai_ann".equals(action) && !r.lianMai.containsKey(who.userid)) {
            int index = 1;
            while (r.lianMai.containsValue(index)) {
                index++;
            }
            r.lianMai.put(who.userid, index);
            toRoom(r, f("userInfoUpdate", "action", "lianmai_user", "data", who.usernumber + SEP + SEP + index));
        } else if ("lianmai_end".equals(action) && !in.has("usernumber") && isHost(r, m)) {
            // a host naming no one stops the room's call: every co-host leaves
            for (Member coHost : new ArrayList<>(r.members.values())) {
                endLianMai(r, coHost);
            }
        } else if ("lianmai_end".equals(action)) {
            endLianMai(r, who);
        }
    }

    private void endLianMai(Room r, Member m) throws JSONException {
        Integer index = r.lianMai.remove(m.userid);
        if (index != null) {
            toRoom(r, f("userInfoUpdate", "action", "lianmai_user", "data", SEP + SEP + index));
        }
    }

    // ---- PK between two anchors

    private void pk(Member m, String action2, JSONObject in) throws JSONException {
        Room r = m.room;
        Pk pk = r.pk;
        if (!isAnchor(r, m)) {
            return;
        }
        if ("pk_tozhubo".equals(action2)) {
            Room to = rooms.get(in.optString("jieshouren"));
            // a same-city or random PK (no room named) goes to any other anchor free for one
            if ((to == null || anchor(to) == null) && ("1".equals(in.optString("samecity")) || in.optString("jieshouren").isEmpty())) {
                for (Room other : rooms.values()) {
                    to = other != r && other.pk == null && anchor(other) != null ? other : to;
                }
            }
            if (pk != null || to == null || to == r || to.pk != null || anchor(to) == null) {
                send(m, f("infoAlert", "msg", "No anchor can take the PK now."));
                return;
            }
            pk = new Pk(r, to, in.optString("time"), "luandou".equals(in.optString("type")));
            r.pk = pk;
            to.pk = pk;
            send(anchor(to), pk.frame(pk.luandou ? "luandou_pk_fromzhubo" : "pk_fromzhubo"));
        } else if (pk == null) {
            return;
        } else if (action2.startsWith("pk_agree") && r == pk.to && !pk.started) {
            if (pk.luandou) {
                pk.from.pk = null;
                pk.to.pk = null;
                startTeamPk(new TeamPk("tp" + nextId++, pk.from, pk.to, "luandou", minutes(pk.time)));
            } else {
                pk.started = true;
                // answered on the RTC route (pk_agree_pc): the PC frames, each room's RTC channel its video
                pk.pc = "pk_agree_pc".equals(action2) ? "_pc" : "";
                JSONObject start = pk.pc.isEmpty() ? pk.frame("pk_start").put("double_time", "0")
                        : pk.frame("pk_start_pc").put("faqiren_video", pk.from.number).put("jieshouren_video", pk.to.number);
                toRoom(pk.from, start);
                toRoom(pk.to, start);
            }
        } else if ("pk_refuse".equals(action2) && r == pk.to && !pk.started) {
            pk.from.pk = null;
            pk.to.pk = null;
            send(anchor(pk.from), f("infoAlert", "msg", m.nickname + " declined the PK."));
        } else if (action2.startsWith("pk_finish") && pk.started && !pk.ended) {
            pk.ended = true;
            long from = sum(pk.fromUsers);
            long to = sum(pk.toUsers);
            JSONObject end = pk.frame("pk_end" + pk.pc).put("faqiren_value", String.valueOf(from))
                    .put("jieshouren_value", String.valueOf(to))
                    .put("win_usernumber", from > to ? pk.from.number : to > from ? pk.to.number : "")
                    .put("faqiren_topuserarr", topUsers(top(pk.fromUsers, 3)))
                    .put("jieshouren_topuserarr", topUsers(top(pk.toUsers, 3)));
            toRoom(pk.from, end);
            toRoom(pk.to, end);
        } else if ("pk_over".equals(action2)) {
            pk.from.pk = null;
            pk.to.pk = null;
            toRoom(pk.from, f("pk_over"));
            toRoom(pk.to, f("pk_over"));
        }
    }

    // ---- team PK: blue against red, in one room or (luandou) between two

    private void teamPk(Member m, String action2, JSONObject in) throws JSONException {
        Room r = m.room;
        TeamPk tp = r.teamPk;
        if ("team_pk_start".equals(action2)) {
            if (tp == null && isHost(r, m)) {
                startTeamPk(new TeamPk("tp" + nextId++, r, r, "", minutes(in.optString("time_length"))));
            }
            return;
        }
        if (tp == null) {
            return;
        }
        switch (action2) {
            case "team_pk_join_team":
                String team = in.optString("team");
                tp.team.put(m.userid, team);
                send(m, f("team_pk_myteam", "my_team", team));
                long now = System.currentTimeMillis() / 1000;
                tp.send(f("team_pk_info", "current", String.valueOf(now))
                        .put("blue_team", teamInfo(tp, "blue", now)).put("red_team", teamInfo(tp, "red", now)));
                break;
            case "team_pk_ready":
                tp.send(f("team_pk_ready"));
                break;
            case "team_pk_end":
                if (isHost(r, m) && !tp.ended) {
                    tp.ended = true;
                    long blue = tp.value("blue");
                    long red = tp.value("red");
                    tp.send(tp.frame("team_pk_end", this).put("win", blue > red ? "blue" : red > blue ? "red" : "")
                            .put("mvp", mvp(tp.gifted)));
                }
                break;
            case "team_pk_over":
                if (isHost(r, m)) {
                    tp.blue.teamPk = null;
                    tp.red.teamPk = null;
                    tp.send(f("team_pk_over"));
                }
                break;
            case "apply_addtime":
                JSONObject apply = f("apply_addtime", "team_pk_id", tp.id, "time", String.valueOf(ADD_TIME),
                        "faqiren_nickname", m.nickname);
                toHosts(tp.blue, apply);
                if (tp.red != tp.blue) {
                    toHosts(tp.red, apply);
                }
                break;
            case "accept_addtime":
            case "time_add":
                if (isHost(r, m) && ("time_add".equals(action2) || "1".equals(in.optString("result")))) {
                    tp.end += ADD_TIME;
                    tp.send(f("team_pk_addtime", "team_pk_id", tp.id, "time", String.valueOf(tp.end)));
                }
                break;
            default:
                break;
        }
    }

    private void startTeamPk(TeamPk tp) throws JSONException {
        tp.blue.teamPk = tp;
        tp.red.teamPk = tp;
        tp.send(tp.frame("team_pk_start", this).put("mvp", ""));
    }

    private JSONObject teamInfo(TeamPk tp, String team, long now) throws JSONException {
        return new JSONObject().put("num", String.valueOf(Collections.frequency(tp.team.values(), team)))
                .put("skill_level", "0").put("skill_timestamp", String.valueOf(now));
    }

    /**
     * The seated users of the team PK's blue room, as team_pk_start and team_pk_end list them.
     */
    JSONArray seatInfo(Room r) throws JSONException {
        JSONArray users = new JSONArray();
        for (int i = 0; i < HOST_SEAT; i++) {
            if (r.seats[i].user != null) {
                users.put(new JSONObject().put("mic_no", String.valueOf(i + 1))
                        .put("userid", r.seats[i].user.optString("userid")).put("is_alive", "1").put("is_save", "0"));
            }
        }
        return users;
    }

    // ---- marry game: gifts between seated users choose lovers, the hosts run the steps

    private void marry(Member m, String action2) throws JSONException {
        Room r = m.room;
        if (!isHost(r, m)) {
            return;
        }
        Marry marry = r.marry;
        if ("marry_ready".equals(action2)) {
            r.marry = new Marry();
            toRoom(r, f("marry_ready"));
        } else if ("start_marry".equals(action2)) {
            if (marry == null) {
                marry = r.marry = new Marry();
            }
            marry.started = true;
            toRoom(r, f("start_marry"));
        } else if (marry == null) {
            return;
        } else if ("public_result".equals(action2)) {
            toRoom(r, f("result_public").put("data", couples(r, marry)));
        } else if ("marry_end".equals(action2)) {
            JSONArray couples = couples(r, marry);
            JSONObject best = null;
            long bestValue = -1;
            for (int i = 0; i < couples.length(); i++) {
                JSONObject couple = couples.getJSONObject(i);
                long value = marry.values[seatOf(r, couple.optString("userid")) / 2];
                if (value > bestValue) {
                    best = couple;
                    bestValue = value;
                }
            }
            toRoom(r, f("marry_mvp").put("data", new JSONArray(top(marry.gifted, 1))));
            toRoom(r, f("end_marry", "giftid", "").put("win", best == null ? new JSONObject() : best));
        } else if ("marry_over".equals(action2)) {
            r.marry = null;
            toRoom(r, f("marry_over"));
        }
    }

    /**
     * The seated users who chose each other.
     */
    private JSONArray couples(Room r, Marry marry) throws JSONException {
        JSONArray data = new JSONArray();
        for (Map.Entry<Integer, Integer> choice : marry.choices.entrySet()) {
            int a = choice.getKey();
            int b = choice.getValue();
            JSONObject userA = r.seats[a].user;
            JSONObject userB = r.seats[b].user;
            if (a < b && Integer.valueOf(a).equals(marry.choices.get(b)) && userA != null && userB != null) {
                data.put(new JSONObject().put("userid", userA.optString("userid")).put("gender", userA.optString("gender"))
                        .put("love_userid", userB.optString("userid")).put("love_gender", userB.optString("gender")));
            }
        }
        return data;
    }

    // ---- helpers

    private boolean isAnchor(Room r, Member m) {
        return r.number.equals(m.usernumber);
    }

    private boolean isHost(Room r, Member m) {
        return isAnchor(r, m) || r.admins.contains(m.userid);
    }

    private Member anchor(Room r) {
        for (Member m : r.members.values()) {
            if (isAnchor(r, m)) {
                return m;
            }
        }
        return null;
    }

    private String nick(Room r) {
        Member anchor = anchor(r);
        return anchor == null ? "" : anchor.nickname;
    }

    /**
     * The member with this user id or user number.
     */
    private Member member(Room r, String idOrNumber) {
        for (Member m : r.members.values()) {
            if (m.userid.equals(idOrNumber) || m.usernumber.equals(idOrNumber)) {
                return m;
            }
        }
        return null;
    }

    /**
     * "userid-nickname-level-?-?-?-?-anchorlevel", as getMessage and gifts carry it.
     */
    private String chatUserInfo(Member m) {
        return m.userid + "-" + m.nickname + "-" + ranks(m)[0] + "-0-0-0-0-" + ranks(m)[2];
    }

    /** The member's {level, noble level, anchor level}, "0" without the hook. */
    private String[] ranks(Member m) {
        return ranks == null ? new String[]{"0", "0", "0"} : ranks.of(m.userid);
    }

    /** How many of the room's members are nobles (guibin_num). */
    private String nobles(Room r) {
        int n = 0;
        for (Member m : r.members.values()) {
            if (number(ranks(m)[1]) > 0) {
                n++;
            }
        }
        return String.valueOf(n);
    }

    private String avatar(String userid) {
        return imgHost.isEmpty() ? "" : imgHost + "/apis/avatar.php?uid=" + userid;
    }

    private void send(Member m, Object frame) {
        if (m != null && m.conn.isOpen()) {
            m.conn.send(frame.toString());
        }
    }

    private void toRoom(Room r, JSONObject frame) {
        toOthers(r, null, frame);
    }

    private void toOthers(Room r, Member except, JSONObject frame) {
        for (Member m : r.members.values()) {
            if (m != except) {
                send(m, frame);
            }
        }
    }

    private void toHosts(Room r, JSONObject frame) {
        for (Member m : r.members.values()) {
            if (isHost(r, m)) {
                send(m, frame);
            }
        }
    }

    /**
     * A frame of this action2 with the given string keys and values.
     */
    static JSONObject f(String action2, String... keysAndValues) throws JSONException {
        JSONObject frame = new JSONObject().put("action2", action2);
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            frame.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return frame;
    }

    private static long number(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A PK's length given in minutes, as seconds.
     */
    private static long minutes(String text) {
        return Math.max(1, number(text)) * 60;
    }

    private static void add(Map<String, Long> totals, String key, long amount) {
        Long total = totals.get(key);
        totals.put(key, (total == null ? 0 : total) + amount);
    }

    private static long sum(Map<String, Long> totals) {
        long sum = 0;
        for (long value : totals.values()) {
            sum += value;
        }
        return sum;
    }

    /**
     * The keys with the largest totals, largest first, at most n.
     */
    private static List<String> top(Map<String, Long> totals, int n) {
        List<Map.Entry<String, Long>> entries = new ArrayList<>(totals.entrySet());
        entries.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        List<String> top = new ArrayList<>();
        for (int i = 0; i < entries.size() && i < n; i++) {
            top.add(entries.get(i).getKey());
        }
        return top;
    }

    private static String mvp(Map<String, Long> totals) {
        List<String> top = top(totals, 1);
        return top.isEmpty() ? "" : top.get(0);
    }

    private static JSONArray topUsers(List<String> userids) throws JSONException {
        JSONArray users = new JSONArray();
        for (int i = 0; i < userids.size(); i++) {
            users.put(new JSONObject().put("userid", userids.get(i)).put("guard", "0").put("guizhu", "0")
                    .put("top3", String.valueOf(i + 1)));
        }
        return users;
    }

    private static int indexOf(List<JSONObject> users, String userid) {
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).optString("userid").equals(userid)) {
                return i;
            }
        }
        return -1;
    }

    private static JSONObject take(List<JSONObject> users, String userid) {
        int i = indexOf(users, userid);
        return i < 0 ? null : users.remove(i);
    }

    // ---- model

    static class Member {
        final WebSocket conn;
        final Room room;
        final String userid;
        final String usernumber;
        final String nickname;
        String gender = "";
        boolean oto;

        Member(WebSocket conn, Room room, String userid, String usernumber, String nickname) {
            this.conn = conn;
            this.room = room;
            this.userid = userid;
            this.usernumber = usernumber;
            this.nickname = nickname;
        }
    }

    static class Seat {
        JSONObject user;
        int flags;
    }

    static class RedPack {
        long left;
        long shares;
        final Set<String> takers = new HashSet<>();
    }

    static class Room {
        final String number;
        final LinkedHashMap<String, Member> members = new LinkedHashMap<>();
        final Seat[] seats = new Seat[SEATS];
        final List<JSONObject> wait = new ArrayList<>();
        final Map<String, List<JSONObject>> waitpos = new LinkedHashMap<>();
        final Set<String> admins = new HashSet<>();
        /** Who a host forbade to speak: their chat is refused. */
        final Set<String> silenced = new HashSet<>();
        final Map<String, Integer> lianMai = new HashMap<>();
        final Map<String, RedPack> redPacks = new HashMap<>();
        final Map<String, Long> gifted = new HashMap<>();
        final Set<String> paid = new HashSet<>();
        List<String> top = new ArrayList<>();
        long points;
        boolean payMode;
        String emcee;
        /** The voice room's seat layout (change_room_type), null until one is set. */
        String type;
        /** The room password, "" for none. */
        String pwd = "";
        Pk pk;
        TeamPk teamPk;
        Marry marry;

        Room(String number) {
            this.number = number;
            for (int i = 0; i < SEATS; i++) {
                seats[i] = new Seat();
            }
        }
    }

    class Pk {
        final Room from;
        final Room to;
        final String time;
        final boolean luandou;
        final Map<String, Long> fromUsers = new HashMap<>();
        final Map<String, Long> toUsers = new HashMap<>();
        boolean started;
        boolean ended;
        /** "_pc" for a PK answered on the RTC route, whose frames carry it. */
        String pc = "";

        Pk(Room from, Room to, String time, boolean luandou) {
            this.from = from;
            this.to = to;
            this.time = time;
            this.luandou = luandou;
        }

        JSONObject frame(String action2) throws JSONException {
            return f(action2, "faqiren", from.number, "jieshouren", to.number, "time", time,
                    "faqiren_nickname", nick(from), "jieshouren_nickname", nick(to));
        }
    }

    class TeamPk {
        final String id;
        final Room blue;
        final Room red;
        final String type;
        final Map<String, String> team = new HashMap<>();
        final Map<String, Long> values = new HashMap<>();
        final Map<String, Long> gifted = new HashMap<>();
        long end;
        boolean ended;

        TeamPk(String id, Room blue, Room red, String type, long seconds) {
            this.id = id;
            this.blue = blue;
            this.red = red;
            this.type = type;
            this.end = System.currentTimeMillis() / 1000 + seconds;
        }

        /**
         * The member's team: the one they joined, else in a luandou PK their room's.
         */
        String team(Member m, Room r) {
            String joined = team.get(m.userid);
            return joined != null ? joined : blue == red ? null : r == blue ? "blue" : "red";
        }

        long value(String team) {
            Long value = values.get(team);
            return value == null ? 0 : value;
        }

        void send(JSONObject frame) {
            toRoom(blue, frame);
            if (red != blue) {
                toRoom(red, frame);
            }
        }

        JSONObject frame(String action2, RoomServer server) throws JSONException {
            return f(action2, "team_pk_id", id, "time", String.valueOf(end), "pk_type", type,
                    "blue_team_skill", "0", "red_team_skill", "0", "blue_team_weapon", "0", "red_team_weapon", "0",
                    "blue_value", String.valueOf(value("blue")), "red_value", String.valueOf(value("red")),
                    "blue_roomnumber", blue.number, "red_roomnumber", red.number,
                    "blue_nickname", nick(blue), "red_nickname", nick(red))
                    .put("userinfo", server.seatInfo(blue));
        }
    }

    static class Marry {
        final Map<Integer, Integer> choices = new HashMap<>();
        final long[] values = new long[4];
        final Map<String, Long> gifted = new HashMap<>();
        boolean started;
    }

    private class Server extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);
        volatile Exception failure;

        Server(InetSocketAddress address) {
            super(address);
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            closed(conn);
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            message(conn, message);
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            if (conn == null) {
                failure = ex;
                started.countDown();
            }
        }

        @Override
        public void onStart() {
            started.countDown();
        }
    }
}
