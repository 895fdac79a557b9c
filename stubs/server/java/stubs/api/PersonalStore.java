package stubs.api;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The personal centre's data, part of the {@link Store} (its lock guards it): goods owned, money
 * records and verification states by userid, charge orders and the SMS codes sent.
 */
public final class PersonalStore {
    private final Store store;
    /** The personal centre's data by userid (goods owned, records, verification states). */
    private final Map<String, Account> accounts = new HashMap<>();
    /** Charge orders by orderid. */
    private final Map<String, Order> orders = new HashMap<>();
    /** The last SMS code sent, by mobile number. */
    private final Map<String, String> smsCodes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    PersonalStore(Store store) {
        this.store = store;
    }

    /** One user's personal-centre data. Change it under the Store's lock. */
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
        /** The anchor whose LQ advert the order buys a seat on, null for a charge. */
        public String advertOf;

        Order(String id, String userid, String price, long coins, String payType) {
            this.id = id;
            this.userid = userid;
            this.price = price;
            this.coins = coins;
            this.payType = payType;
        }
    }

    /** The user's personal-centre data, made on first use. */
    public Account account(String userid) {
        synchronized (store) {
            Account a = accounts.get(userid);
            if (a == null) {
                a = new Account();
                accounts.put(userid, a);
            }
            return a;
        }
    }

    public Order createOrder(User u, String price, long coins, String payType) {
        synchronized (store) {
            Order o = new Order(new BigInteger(64, random).toString(16), u.userid, price, coins, payType);
            orders.put(o.id, o);
            return o;
        }
    }

    public Order order(String orderid) {
        synchronized (store) {
            return orders.get(orderid);
        }
    }

    /**
     * What the billing service's notice of a paid order does: the order's coins are added to its
     * user's balance and a charge record is kept (an advert's order puts its user on the advert).
     * False for an unknown or already paid order.
     */
    public boolean payOrder(String orderid) {
        synchronized (store) {
            Order o = orders.get(orderid);
            User u = o == null ? null : store.byId(o.userid);
            if (u == null || o.paid) {
                return false;
            }
            o.paid = true;
            if (o.advertOf != null) {
                store.roomOf(store.byId(o.advertOf)).advertUsers.add(u.userid);
                return true;
            }
            u.balance = String.valueOf(Long.parseLong(u.balance) + o.coins);
            account(u.userid).records.add(new Record("charge", "charge " + o.price, "+" + o.coins, System.currentTimeMillis()));
            return true;
        }
    }

    /** A new 6-digit SMS code for the mobile; the last one sent stays valid. */
    public String issueSmsCode(String mobile) {
        synchronized (store) {
            String code = String.valueOf(100000 + random.nextInt(900000));
            smsCodes.put(mobile, code);
            return code;
        }
    }

    public String smsCode(String mobile) {
        synchronized (store) {
            return smsCodes.get(mobile);
        }
    }
}
