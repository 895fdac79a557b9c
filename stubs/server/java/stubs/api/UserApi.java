package stubs.api;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sign-in and the user's own settings: v4/users/oauth, v4/users/login, v4/ali/loginstring,
 * v4/fcm/token.
 * <p>
 * Sign-in answers {api_code:"200", data:{user}}. The user object's keys are the names the app
 * reads from UserCache.getInstance().getCache() and cached users (see {@link User}): userid,
 * token, nickname, usernumber, update_avatar_time, gender, balance, balance2, point, chatpoint,
 * nengliang, exp, rank_id, anchor_rank_id, viplevel, fans_num, totalpoint, totalrank_show,
 * ispushon, logintype, wannenghuitoken; and vip_util, guizhu, guizhu_endtime behind
 * getVipTimeUtilMS(), getGuiZhuLevel() and getGuiZhuTime().
 */
public final class UserApi {
    static final String ALIPAY_APP_ID = "alipay-stand-in";
    static final String ALIPAY_PID = "alipay-stand-in-pid";

    private final Store store;

    UserApi(ApiServer server) {
        store = server.store;
        server.route("v4/users/oauth", this::oauth);
        server.route("v4/users/login", this::login);
        server.route("v4/ali/loginstring", this::aliLoginString);
        server.route("v4/fcm/token", this::fcmToken);
    }

    /** The Alipay app id and partner id the app builds its Alipay sign-in string from. */
    private Reply aliLoginString(Request req) {
        Map<String, String> data = new LinkedHashMap<>();
        data.put("app_id", ALIPAY_APP_ID);
        data.put("pid", ALIPAY_PID);
        return Reply.ok(data);
    }

    /**
     * Third-party sign-in: sdk_platform (LoginHelper's 0 QQ, 1 WeChat, 2 Sina; 3 Alipay) and
     * unionid or openid name the platform user; screen_name and gender fill a new user. The user is
     * found or created, and gets a new token.
     */
    private Reply oauth(Request req) {
        String platform = req.param("sdk_platform");
        String id = req.param("unionid", req.param("openid"));
        if (platform == null || id == null) {
            return Reply.error("sdk_platform and openid or unionid are needed");
        }
        User u = store.byOpenid(platform, id);
        if (u == null) {
            u = newUser(req.param("screen_name"), req.param("gender"), platform);
            store.bindOpenid(platform, id, u);
        }
        store.issueToken(u);
        return Reply.ok(u);
    }

    /**
     * Account sign-in: mobile and password. An unknown mobile gets a new user with that password;
     * a known one must give the same password.
     */
    private Reply login(Request req) {
        String mobile = req.param("mobile");
        String password = req.param("password");
        if (mobile == null || password == null) {
            return Reply.error("mobile and password are needed");
        }
        User u = store.byAccount(mobile);
        if (u == null) {
            u = newUser(req.param("nickname"), req.param("gender"), "mobile");
            u.password = password;
            store.bindAccount(mobile, u);
        } else if (!password.equals(u.password)) {
            return Reply.error("wrong mobile or password");
        }
        store.issueToken(u);
        return Reply.ok(u);
    }

    /** Keeps the push token (param fcm_token) for the signed-in user. */
    private Reply fcmToken(Request req) {
        User u = req.user();
        if (u == null) {
            return Reply.error("not signed in");
        }
        String pushToken = req.param("fcm_token");
        if (pushToken == null) {
            return Reply.error("fcm_token is needed");
        }
        u.pushToken = pushToken;
        Map<String, String> data = new LinkedHashMap<>();
        data.put("userid", u.userid);
        data.put("fcm_token", u.pushToken);
        return Reply.ok(data);
    }

    private User newUser(String nickname, String gender, String logintype) {
        User u = store.create();
        u.nickname = nickname != null ? nickname : "user" + u.usernumber;
        u.gender = gender != null ? gender : "1";
        u.update_avatar_time = String.valueOf(System.currentTimeMillis());
        u.balance = ConfigApi.FIRST_LOGIN_GIFT;
        u.balance2 = "0";
        u.point = "0";
        u.chatpoint = "0";
        u.nengliang = "0";
        u.exp = "0";
        u.totalpoint = "0";
        u.rank_id = ConfigApi.levelId(u.exp);
        u.anchor_rank_id = ConfigApi.levelId(u.totalpoint);
        u.viplevel = "0";
        u.vip_util = "0";
        u.guizhu = "0";
        u.guizhu_endtime = "0";
        u.fans_num = "0";
        u.totalrank_show = true;
        u.ispushon = true;
        u.logintype = logintype;
        u.wannenghuitoken = "";
        return u;
    }
}
