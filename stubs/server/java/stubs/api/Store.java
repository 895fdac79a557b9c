package stubs.api;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.chat.XmppAccounts;

/**
 * The server's data, in memory: users by id, by token, by platform + openid and by account, and
 * the debug log lines the app sent. Areas add their own data here.
 */
public final class Store {
    private final Map<String, User> byId = new HashMap<>();
    private final Map<String, User> byToken = new HashMap<>();
    private final Map<String, User> byOpenid = new HashMap<>();
    private final Map<String, User> byAccount = new HashMap<>();
    private final List<Map<String, String>> logs = new ArrayList<>();
    /** The personal centre's data by userid (goods owned, records, verification states). */
    private final Map<String, Account> accounts = new HashMap<>();
    /** Charge orders by orderid. */
    private final Map<String, Order> orders = new HashMap<>();
    /** The last SMS code sent, by mobile number. */
    private final Map<String, String> smsCodes = new HashMap<>();
    /** Files uploaded to the API, by the name they were saved under. */
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final List<User> live = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int lastId = 10000;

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
    public synchronized String issueToken(User u) {
        if (u.token != null) {
            byToken.remove(u.token);
        }
        u.token = new BigInteger(128, random).toString(16);
        byToken.put(u.token, u);
        // the XMPP login is userid / token
        XmppAccounts.ensure(u.userid, u.token);
        return u.token;
    }

    public synchronized void addLog(Map<String, String> entry) {
        logs.add(entry);
    }

    public synchronized List<Map<String, String>> logs() {
        return Collections.unmodifiableList(new ArrayList<>(logs));
    }

    /** One user's personal-centre data. Change it under the Store's lock (see {@link #account}). */
    public static final class Account {
        /** Mounts (horses) and numbers (haoma) owned. */
        public final List<Owned> horses = new ArrayList<>();
        public final List<Owned> haomas = new ArrayList<>();
        /** Charges, withdrawals, exchanges and game earnings, newest last. */
        public final List<Record> records = new ArrayList<>();
        /** Game points earned in rooms. */
        public long gamepoint;
        /** Withdrawals made today. */
        public int withdrawsToday;
        /** Real-name verification: null none, "0" under review, "1" verified. */
        public String verifyStatus;
        /** The face-check token and the Zhima certification id last issued, null when none. */
        public String rpbToken;
        public String zimaBizNo;
    }

    /** A mount or number owned: which goods, its shown name, when it ends ("" never), in use. */
    public static final class Owned {
        public final String id;
        public final String goodsId;
        public final String name;
        public final String expiration;
        public final boolean lianghao;
        public boolean active;

        public Owned(String id, String goodsId, String name, String expiration, boolean lianghao) {
            this.id = id;
            this.goodsId = goodsId;
            this.name = name;
            this.expiration = expiration;
            this.lianghao = lianghao;
        }
    }

    /** A money record: kind (charge, withdraw, exchange, game), what it was, the amount, when (ms). */
    public static final class Record {
        public final String kind;
        public final String title;
        public final String amount;
        public final long time;

        public Record(String kind, String title, String amount, long time) {
            this.kind = kind;
            this.title = title;
            this.amount = amount;
            this.time = time;
        }
    }

    /** A charge order: whose, the price paid (RMB), the coins it buys, how, and whether it is paid. */
    public static final class Order {
        public final String id;
        public final String userid;
        public final String price;
        public final long coins;
        public final String payType;
        public boolean paid;

        Order(String id, String userid, String price, long coins, String payType) {
            this.id = id;
            this.userid = userid;
            this.price = price;
            this.coins = coins;
            this.payType = payType;
        }
    }

    /** The user's personal-centre data, made on first use. */
    public synchronized Account account(String userid) {
        Account a = accounts.get(userid);
        if (a == null) {
            a = new Account();
            accounts.put(userid, a);
        }
        return a;
    }

    public synchronized Order createOrder(User u, String price, long coins, String payType) {
        Order o = new Order(new BigInteger(64, random).toString(16), u.userid, price, coins, payType);
        orders.put(o.id, o);
        return o;
    }

    public synchronized Order order(String orderid) {
        return orders.get(orderid);
    }

    /**
     * What the billing service's notice of a paid order does: the order's coins are added to its
     * user's balance and a charge record is kept. False for an unknown or already paid order.
     */
    public synchronized boolean payOrder(String orderid) {
        Order o = orders.get(orderid);
        User u = o == null ? null : byId.get(o.userid);
        if (u == null || o.paid) {
            return false;
        }
        o.paid = true;
        u.balance = String.valueOf(Long.parseLong(u.balance) + o.coins);
        account(u.userid).records.add(new Record("charge", "charge " + o.price, "+" + o.coins, System.currentTimeMillis()));
        return true;
    }

    /** A new 6-digit SMS code for the mobile; the last one sent stays valid. */
    public synchronized String issueSmsCode(String mobile) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        smsCodes.put(mobile, code);
        return code;
    }

    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    public synchronized void saveUpload(String name, byte[] bytes) {
        uploads.put(name, bytes);
    }

    public synchronized byte[] upload(String name) {
        return uploads.get(name);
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
}
