package stubs.api;

import java.util.LinkedHashMap;

/**
 * The app's debug log (HttpManager.sendLog): iumobile/apis/index.php?action=debug with reason and
 * par0, par1, ... The entry is kept in the {@link Store}.
 */
public final class LogApi {
    private final Store store;

    LogApi(ApiServer server) {
        store = server.store;
        server.route("iumobile/apis/index.php?action=debug", this::debug);
    }

    private Reply debug(Request req) {
        LinkedHashMap<String, String> entry = new LinkedHashMap<>();
        entry.put("reason", req.param("reason", ""));
        for (int i = 0; req.params.containsKey("par" + i); i++) {
            entry.put("par" + i, req.params.get("par" + i));
        }
        store.addLog(entry);
        return Reply.ok(null);
    }
}
