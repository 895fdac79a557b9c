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
    private final List<User> live = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int lastId = 10000;
    /** The personal centre's data (PersonalApi). */
    public final PersonalStore personal = new PersonalStore(this);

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
