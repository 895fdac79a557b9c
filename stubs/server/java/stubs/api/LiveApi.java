package stubs.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Live lists: v4/live/list/hot answers {api_code:"200", data:[{anchor:{...}}]}, one item per live
 * show in the {@link Store}, the latest first. The anchor's keys are those the app reads from a
 * list's pojo.user.User: id, nickname, update_avatar_time, guizhu, vip_util, viplevel.
 */
public final class LiveApi {
    private final Store store;

    LiveApi(ApiServer server) {
        store = server.store;
        server.route("v4/live/list/hot", this::hot);
    }

    private Reply hot(Request req) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (User u : store.liveUsers()) {
            items.add(item(u));
        }
        return Reply.ok(items);
    }

    static Map<String, Object> item(User u) {
        Map<String, Object> anchor = new LinkedHashMap<>();
        anchor.put("id", u.userid);
        anchor.put("nickname", u.nickname);
        anchor.put("update_avatar_time", u.update_avatar_time);
        anchor.put("guizhu", u.guizhu);
        anchor.put("vip_util", u.vip_util);
        anchor.put("viplevel", u.viplevel);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("anchor", anchor);
        return item;
    }
}
