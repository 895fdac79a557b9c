package stubs.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The users' dynamics (posts) in the API stand-in and the comments on them (see {@link GameApi}).
 */
public final class DynamicStore {
    /** A comment: who wrote what on which dynamic, and when (seconds). */
    public static final class Comment {
        public String id;
        public String dynamicid;
        public String userid;
        public String nickname;
        public String content;
        public String addtime;
    }

    /** A dynamic: its author and text, and its comments, the oldest first. */
    public static final class Dynamic {
        public String id;
        public String userid;
        public String content;
        final List<Comment> comments = new ArrayList<>();
    }

    private final Map<String, Dynamic> dynamics = new LinkedHashMap<>();
    private int lastId;

    /** A new dynamic of the user's. */
    public synchronized Dynamic add(User author, String content) {
        Dynamic d = new Dynamic();
        d.id = String.valueOf(++lastId);
        d.userid = author.userid;
        d.content = content;
        dynamics.put(d.id, d);
        return d;
    }

    public synchronized Dynamic get(String id) {
        return id == null ? null : dynamics.get(id);
    }

    /** Adds the user's comment to the dynamic; null when there is no such dynamic. */
    public synchronized Comment comment(String dynamicid, User author, String content) {
        Dynamic d = get(dynamicid);
        if (d == null) {
            return null;
        }
        Comment c = new Comment();
        c.id = dynamicid + "-" + (d.comments.size() + 1);
        c.dynamicid = dynamicid;
        c.userid = author.userid;
        c.nickname = author.nickname;
        c.content = content;
        c.addtime = String.valueOf(System.currentTimeMillis() / 1000);
        d.comments.add(c);
        return c;
    }

    /** The dynamic's comments, the oldest first (none for no such dynamic). */
    public synchronized List<Comment> comments(String dynamicid) {
        Dynamic d = get(dynamicid);
        return d == null ? new ArrayList<Comment>() : new ArrayList<>(d.comments);
    }
}
