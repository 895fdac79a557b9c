package stubs.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.Servers;

/**
 * v4/config: {api_code, config:{...}, data:[user levels], data_show:[anchor levels]} with every
 * field ConfigLoader reads. Host fields point at this machine: this server for images, lists,
 * share pages and uploads; the room WebSocket and XMPP hosts come from {@link Servers}.
 */
public final class ConfigApi {
    /** A new user's balance (the config's first_login_gift). */
    public static final String FIRST_LOGIN_GIFT = "100";
    /** Level count of each table; level i spans exp (or points) [500*i*(i-1), 500*(i+1)*i). */
    static final int LEVELS = 10;

    private final ApiServer server;
    private String errorCode;
    private String errorMsg;
    /** answers left to fail; below 0 every answer fails while errorCode is set */
    private int errorTimes = -1;
    /** config fields set by tests over the ones below (e.g. the tips) */
    private final Map<String, Object> overrides = new LinkedHashMap<>();

    ConfigApi(ApiServer server) {
        this.server = server;
        server.route("v4/config", this::config);
    }

    synchronized void setError(String code, String msg, int times) {
        errorCode = code;
        errorMsg = msg;
        errorTimes = times;
    }

    synchronized void setValue(String key, Object value) {
        if (value == null) {
            overrides.remove(key);
        } else {
            overrides.put(key, value);
        }
    }

    private synchronized Reply config(Request req) {
        if (errorCode != null && errorTimes != 0) {
            Reply r = Reply.error(errorCode, errorMsg);
            if (errorTimes > 0 && --errorTimes == 0) {
                errorCode = null;
            }
            return r;
        }
        Map<String, Object> m = Reply.envelope(Reply.OK, "ok");
        m.put("config", values());
        m.put("data", levels("0"));
        m.put("data_show", levels("1"));
        return Reply.json(m);
    }

    private Map<String, Object> values() {
        String self = server.baseUrl();
        String room = Servers.roomWsUrl();
        Map<String, Object> c = new LinkedHashMap<>();
        // hosts (HostCache)
        c.put("cdn_domain", self);
        c.put("userlist_domain", self);
        c.put("room_share_address", self);
        c.put("gamehall_url", self + "/");
        c.put("chat_address", room);
        c.put("yuyin", room);
        c.put("secret_room", room);
        c.put("im_domain", Servers.imDomain);
        // uploads (OssCache); the OSS sign-in is a stand-in
        c.put("upload_file_type", "1");
        c.put("upload_file_api_address", self + "/");
        c.put("upload_file_aliyun_access_id", "stand-in-id");
        c.put("upload_file_aliyun_access_key", "stand-in-key");
        c.put("upload_file_aliyun_oss_domain", self);
        c.put("upload_file_aliyun_oss_name", "stand-in-bucket");
        // sign-in and share keys (ShareCache), for the sign-in stand-ins
        c.put("qq_oauth_consumer_key", "qq-stand-in");
        c.put("qq_oauth_consumer_secret", "qq-stand-in-secret");
        c.put("wx_login_AppID", "wx-stand-in");
        c.put("wx_login_AppSecret", "wx-stand-in-secret");
        c.put("weibo_AKEY", "sina-stand-in");
        c.put("weibo_SKEY", "sina-stand-in-secret");
        c.put("weibo_REDICT_URL", self + "/");
        // prices and rates (PriceCache)
        c.put("RMB_XNB", "10");
        c.put("RMB_XNB2", "10");
        c.put("RMB_GAME", "10");
        c.put("flymsg_price", "10");
        c.put("announce_price", "100");
        c.put("quanfu_hongbao_price", "1000");
        c.put("pay_manual", "0");
        c.put("first_login_gift", FIRST_LOGIN_GIFT);
        // names and texts (TxtCache, TipCache)
        c.put("money_name", "Coins");
        c.put("money_name2", "Points");
        c.put("money_name3", "K-Coins");
        c.put("money_name4", "K-Points");
        c.put("usernumber_name", "ID");
        c.put("phone_number", "000-0000");
        c.put("kefu_wx_1", "service-1");
        c.put("kefu_wx_2", "service-2");
        c.put("kaibo_title", "Live now");
        c.put("company_name", "Stand-in");
        c.put("home_tip", "");
        c.put("app_launch_tip", "");
        // switches (ConfigCache)
        c.put("person_verify", "0");
        c.put("isPk", "1");
        c.put("playlet_time", "15");
        c.put("tuijianrenforce", "0");
        c.put("needGiftBag", "1");
        c.put("needGiftCate", "1");
        c.put("show_info_level", "0");
        c.put("payroom_free_guizu", "0");
        c.putAll(overrides);
        return c;
    }

    /** type "0" the user levels (by exp), "1" the anchor levels (by points received). */
    private static List<Map<String, String>> levels(String type) {
        List<Map<String, String>> list = new ArrayList<>();
        for (int i = 1; i <= LEVELS; i++) {
            Map<String, String> l = new LinkedHashMap<>();
            l.put("id", String.valueOf(i));
            l.put("level", String.valueOf(i));
            l.put("name", ("0".equals(type) ? "LV" : "Star ") + i);
            l.put("min", String.valueOf(min(i)));
            l.put("max", String.valueOf(min(i + 1)));
            l.put("type", type);
            l.put("img", "/static_data/level/" + type + "_" + i + ".png");
            list.add(l);
        }
        return list;
    }

    private static long min(int level) {
        return 500L * level * (level - 1);
    }

    /** The id of the level whose span holds this amount (the top level past its end). */
    public static String levelId(String amount) {
        long a;
        try {
            a = Long.parseLong(amount);
        } catch (NumberFormatException e) {
            a = 0;
        }
        int level = 1;
        while (level < LEVELS && a >= min(level + 1)) {
            level++;
        }
        return String.valueOf(level);
    }
}
