package stubs.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The messaging area's data in the API stand-in (see {@link MessageApi}): uploaded files, skill
 * orders, private-room tickets, system notices and notices about a user (who follows whom is the
 * Store's).
 */
public final class MessageStore {
    /** A skill order: shower serves it, buyer paid it; status "1" paid, "3" accepted, "4" finished. */
    public static final class Order {
        public String orderid;
        public String buyer;
        public String shower;
        public String skillname;
        public String status;
    }

    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, String> tickets = new HashMap<>();
    private final List<Map<String, Object>> sysNotices = new ArrayList<>();
    private final Map<String, List<Map<String, Object>>> notices = new HashMap<>();
    private int lastOrder;

    public synchronized void putFile(String name, byte[] bytes) {
        files.put(name, bytes);
    }

    public synchronized byte[] file(String name) {
        return files.get(name);
    }

    /** A paid order of buyer's, served by shower. */
    public synchronized Order addOrder(String buyer, String shower, String skillname) {
        Order o = new Order();
        o.orderid = String.valueOf(++lastOrder);
        o.buyer = buyer;
        o.shower = shower;
        o.skillname = skillname;
        o.status = "1";
        orders.put(o.orderid, o);
        return o;
    }

    public synchronized Order order(String orderid) {
        return orderid == null ? null : orders.get(orderid);
    }

    /** The orders, oldest first. */
    public synchronized List<Order> orders() {
        return new ArrayList<>(orders.values());
    }

    /** An open private room behind ticket id. */
    public synchronized void addTicket(String ticketid, String roomnumber) {
        tickets.put(ticketid, roomnumber);
    }

    /** The room of an open ticket, or null once it is closed or unknown. */
    public synchronized String ticketRoom(String ticketid) {
        return ticketid == null ? null : tickets.get(ticketid);
    }

    /** Whether an open ticket leads into the room. */
    public synchronized boolean hasTicketTo(String roomnumber) {
        return tickets.containsValue(roomnumber);
    }

    public synchronized void closeTicket(String ticketid) {
        tickets.remove(ticketid);
    }

    /** A system notice to every user, newest first. */
    public synchronized void addSysNotice(String title, String content) {
        Map<String, Object> n = new LinkedHashMap<>();
        n.put("id", String.valueOf(sysNotices.size() + 1));
        n.put("title", title);
        n.put("content", content);
        n.put("time", System.currentTimeMillis());
        sysNotices.add(0, n);
    }

    public synchronized List<Map<String, Object>> sysNotices() {
        return new ArrayList<>(sysNotices);
    }

    /** A notice about userid ("fav": someone followed; "post": about a post), newest first. */
    public synchronized void addNotice(String userid, String type, String content) {
        Map<String, Object> n = new LinkedHashMap<>();
        List<Map<String, Object>> list = notices.computeIfAbsent(userid, k -> new ArrayList<>());
        n.put("id", String.valueOf(list.size() + 1));
        n.put("notice_type", type);
        n.put("content", content);
        n.put("time", System.currentTimeMillis());
        list.add(0, n);
    }

    public synchronized List<Map<String, Object>> notices(String userid) {
        List<Map<String, Object>> list = notices.get(userid);
        return list == null ? Collections.<Map<String, Object>>emptyList() : new ArrayList<>(list);
    }
}
