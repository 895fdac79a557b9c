/*
 * Central table of server hosts, endpoint paths and URL builders for the app. Class initialization
 * first gives the host fields their declared values. The static block then runs initHosts, which
 * either assigns the demo hosts when ServerAddresses.serverFlag is set or overlays values from
 * HostCache. Only after that is BASE_URL copied from API_HOST. The image helpers prefix IMG_HOST
 * onto relative paths and pass absolute URLs through, while the H5 page helpers build a query
 * string from RequestParam pairs and return a path with no host; most remaining members are
 * endpoint path constants that callers join onto a base URL.
 */
package com.bratetix.commonapp.api;

import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.host.HostCache;

import java.util.ArrayList;

import lib.okhttp.simple.RequestParam;
import lib.util.DateUtil;
import lib.util.StringUtil;

public class ApiUrls {


    /**
     * Version path prefix ending in '/', so a following path can be appended directly.
     */
    public static final String V4 = "v4/";

    /** The points service (the gift panel's points amount); the metadata's POINTS_HOST replaces it. */
    public static String POINTS_HOST = "https://points.example/";

    /**
     * Path prefix ending in '?', so query parameters follow it directly.
     */
    public static final String GOOGLE_PAY_API = "apis/googlepay/index.php?";

    public static final String IUMOBILE_API = "iumobile/apis/index.php?";

    /**
     * Each host default depends on ServerAddresses.serverFlag as read at class initialization.
     * initHosts overwrites most of them right after, and in the demo branch it is the only place
     * BASE_URL_CURRENT is reassigned.
     */
    public static String BASE_URL_CURRENT = ServerAddresses.serverFlag ? "http://demo.example/" : "http://m.app.example/";

    public static String LIST_HOST = ServerAddresses.serverFlag ? "http://demo.example/" : "http://m.app.example/";

    public static String IMG_HOST = ServerAddresses.serverFlag ? "http://demo.example" : "http://m.app.example";

    /**
     * The three WebSocket hosts start with equal values. In the non-demo path, initHosts lets the
     * voice and secret hosts fall back to whatever WEBSOCKET_HOST resolved to.
     */
    public static String WEBSOCKET_HOST = ServerAddresses.serverFlag ? "ws://demo.example:19363" : "ws://m.app.example:19363";
    public static String WEBSOCKET_SECRET_HOST = ServerAddresses.serverFlag ? "ws://demo.example:19363" : "ws://m.app.example:19363";
    public static String WEBSOCKET_YUYIN_HOST = ServerAddresses.serverFlag ? "ws://demo.example:19363" : "ws://m.app.example:19363";

    /**
     * A bare host name without a scheme, unlike the other hosts.
     */
    public static String IM_HOST = ServerAddresses.serverFlag ? "im.service.example" : "m.app.example";
    /**
     * The demo value ends in '/' while the production value does not, so code that joins paths
     * onto this host sees a different separator in each branch.
     */
    public static String ROOM_SHARE_HOST = ServerAddresses.serverFlag ? "http://demo.example/" : "http://m.app.example";
    /**
     * Must be declared before the static block, because initHosts may replace it and BASE_URL
     * below copies it afterwards.
     */
    public static String API_HOST = "http://m.app.example/";

    static{
        initHosts();
    }

    /**
     * Base of every API path; MetadataHelper points it at the metadata's HOST.
     */
    public static String BASE_URL = API_HOST;

    /**
     * Can be called again later to re-read the cache, but it never touches BASE_URL. A changed
     * API_HOST therefore only reaches code that reads API_HOST directly.
     */
    public static void initHosts(){
        // The demo branch assigns fixed demo hosts and ignores the cache; WEBSOCKET_SECRET_HOST
        // keeps its field value here.
        if(ServerAddresses.serverFlag){
            BASE_URL_CURRENT = "http://demo.example/";
            LIST_HOST="http://demo.example/";
            IMG_HOST = "http://demo.example";
            WEBSOCKET_HOST="ws://demo.example:19363";
            WEBSOCKET_YUYIN_HOST="ws://demo.example:19363";
            IM_HOST="im.service.example";
            ROOM_SHARE_HOST="http://demo.example/";
            API_HOST="http://demo.example/";
        }else{
            // App.getApp() supplies the context. If getCache returns null, every host keeps its
            // current value, which on the first run is its declared default.
            HostCache cache=HostCache.getCache(App.getApp());
            if(cache!=null){
                // Each cached field is used only when it is non-null and non-empty; otherwise the
                // production default is assigned again. A cleared cache entry therefore resets its
                // host rather than keeping an earlier override.
                if(!StringUtil.isEmptyOrNull(cache.img_host)){
                    IMG_HOST=cache.img_host;
                }else{
                    IMG_HOST="http://m.app.example";
                }
                if(!StringUtil.isEmptyOrNull(cache.websocket_host)){
                    WEBSOCKET_HOST=cache.websocket_host;
                }else{
                    WEBSOCKET_HOST="ws://m.app.example:19363";
                }

                // Must run after WEBSOCKET_HOST is resolved above, because an empty voice host
                // falls back to that result, whether it came from the cache or the default.
                if(!StringUtil.isEmptyOrNull(cache.websocket_yuyin)){
                    WEBSOCKET_YUYIN_HOST=cache.websocket_yuyin;
                }else{
                    WEBSOCKET_YUYIN_HOST=WEBSOCKET_HOST;
                }

                // Uses the same fallback to the just-resolved WEBSOCKET_HOST as the voice host.
                if(!StringUtil.isEmptyOrNull(cache.websocket_secret)){
                    WEBSOCKET_SECRET_HOST=cache.websocket_secret;
                }else{
                    WEBSOCKET_SECRET_HOST=WEBSOCKET_HOST;
                }

                if(!StringUtil.isEmptyOrNull(cache.im_host)){
                    IM_HOST=cache.im_host;
                }else{
                    IM_HOST="m.app.example";
                }

                if(!StringUtil.isEmptyOrNull(cache.list_host)){
                    LIST_HOST=cache.list_host+"/";
                }else{
                    LIST_HOST="http://m.app.example"+"/";
                }
                if(!StringUtil.isEmptyOrNull(cache.room_share_address)){
                    ROOM_SHARE_HOST=cache.room_share_address;
                }else{
                    ROOM_SHARE_HOST="http://m.app.example";
                }

                // The cached API host is used exactly as stored, with no slash added, unlike
                // LIST_HOST.
                if(!StringUtil.isEmptyOrNull(cache.api_host)){
                    API_HOST=cache.api_host;
                }else{
                    API_HOST="http://m.app.example/";
                }

            }
        }
    }

    /**
     * Inserts a size prefix before the file name. For url "/a/b.jpg" with width 100 and height 80,
     * the result is IMG_HOST + "/a/thumb100x80_b.jpg". A url with no '/' is appended unchanged,
     * and null is treated as empty, which gives just IMG_HOST.
     */
    public static String getThumbUrl(String url, int width, int height) {
        if (url == null) {
            url = "";
        }
        int last = url.lastIndexOf("/");
        if (last >= 0) {
            String w = "thumb" + width + "x" + height + "_";
            return IMG_HOST + url.substring(0, last + 1) + w + url.substring(last + 1, url.length());
        }
        return IMG_HOST + url;
    }

    /**
     * Type "2" selects this list on the H5 page, and no room number is sent.
     */
    public static String getPlacedOrdersUrl(String token) {
        return getMyListUrl(token, null, "2");
    }

    public static String getCarImageUrl(String icon) {
        if (icon == null) {
            icon = "";
        }
        if (icon.contains("http://") || icon.contains("https://")) {
            return icon;
        }
        return IMG_HOST + "/static_data/car/mobile_android/" + icon;
    }


    /**
     * Values are concatenated as given, with no encoding, onto BASE_URL_CURRENT.
     */
    public static String getOptUserUrl(String optuserid, String userid) {
        return BASE_URL_CURRENT + "?optuserid=" + optuserid + "&userid=" + userid;
    }

    /**
     * The timestamp is appended as a bare query item with no key, so a new value yields a
     * different URL for the same user.
     */
    public static String getAvatarByUsername(String userName, String timestamp) {
        return IMG_HOST + "/apis/avatar.php?usernumber=" + userName + "&" + timestamp;
    }

    /**
     * Shared by every getAvatarByUid call that has no timestamp. A value of 0 means none has been
     * set yet, so the next such call takes the current time.
     */
    private static long lastAvatarTimestamp = 0;

    /**
     * Forces the next default avatar URL to use a fresh time instead of waiting out the ten-minute
     * window.
     */
    public static void resetAvatarTimestamp() {
        lastAvatarTimestamp = 0;
    }

    /**
     * When timestamp is null or empty, the suffix is the cached time, which is renewed only after
     * more than 600000 ms. With a cached value of 1000000, a call at 1500000 reuses 1000000, while
     * a call at 1600001 stores and uses 1600001. URLs stay identical for up to ten minutes and
     * change afterwards.
     */
    public static String getAvatarByUid(String uid, String timestamp) {
        if(StringUtil.isEmptyOrNull(timestamp)) {
            long nowTimestamp = DateUtil.getCurrentMS();
            if ((nowTimestamp - lastAvatarTimestamp) > 600000) {//10分钟
                lastAvatarTimestamp = nowTimestamp;
            }
            timestamp=String.valueOf(lastAvatarTimestamp);
        }
        return IMG_HOST + "/apis/avatar.php?uid=" + uid + "&" + timestamp;
    }
    /**
     * 礼物图片
     */
    public static String getGiftImageUrl(String image) {
        // Null is treated as empty; absolute URLs pass through, and relative names go under the
        // gift folder on IMG_HOST.
        if (image == null) {
            image = "";
        }
        if (image.contains("http://") || image.contains("https://")) {
            return image;
        }
        return IMG_HOST + "/static_data/gift/" + image;
    }

    /**
     * Uses the same pass-through rule, but appends the value straight to IMG_HOST, which has no
     * trailing slash, so a relative image path needs its own leading '/'.
     */
    public static String getImageUrl(String image) {
        if (image == null) {
            image = "";
        }
        if (image.contains("http://") || image.contains("https://")) {
            return image;
        }
        return IMG_HOST + image;
    }

    /**
     * 直播礼物图片
     */
    public static String getShowGiftImageUrl(String image) {
        // Follows the same rule as the gift helper, using the live-show gift folder.
        if (image == null) {
            image = "";
        }
        if (image.contains("http://") || image.contains("https://")) {
            return image;
        }
        return IMG_HOST + "/static_data/showGift/mobile/" + image;
    }

    /**
     * 获取直播封面
     */
    public static String getShowCoverUrl(String image) {
        // Follows the same rule, using the show cover folder.
        if (image == null) {
            image = "";
        }
        if (image.contains("http://") || image.contains("https://")) {
            return image;
        }
        return IMG_HOST + "/static_data/showcover/" + image;
    }

    /**
     * Delegates to getMyListUrl with type "3", passing image as the token value and u as the room
     * number.
     */
    public static String getCoverThumbUrl(String image, String u) {
        return getMyListUrl(image, u, "3");
    }

    /**
     * Same as getCoverThumbUrl except that it uses type "5".
     */
    public static String getLargeThumbUrl(String image, String u) {
        return getMyListUrl(image, u, "5");
    }

    /**
     * Type "4" selects this list, and no room number is sent.
     */
    public static String getTakenOrdersUrl(String token) {
        return getMyListUrl(token, null, "4");
    }

    /**
     * Type "1" selects this list; the room number is sent only when it is non-empty.
     */
    public static String getRoomOrdersUrl(String token, String roomnumber) {
        return getMyListUrl(token, roomnumber, "1");
    }

    /**
     * 获取用户图标
     */
    public static String getUserIconUrl(String image) {
        // Null is treated as empty; absolute URLs pass through, and names go under the user icon
        // folder.
        if (image == null) {
            image = "";
        }
        if (image.contains("http://") || image.contains("https://")) {
            return image;
        }
        return IMG_HOST + "/img/lvv2/userico/" + image;
    }

    public static String getSfmBgUrl(String image) {
        // Follows the same pass-through rule, using the sfmbg image folder.
        if (image == null) {
            image = "";
        }
        if (image.contains("http://") || image.contains("https://")) {
            return image;
        }
        return IMG_HOST + "/img/lvv2/sfmbg/" + image;
    }


    /**
     * Endpoint paths are relative to a base URL. Values ending in '?' take a query string, values
     * ending in '/' take a trailing path segment such as an id, and the few with neither are used
     * as given.
     */
    public static final String USER_LOGIN = "users/login?";//登录
    public static final String USER_BIND = "users/bind?";//绑定
    public static final String USER_LOGOUT = "users/logout?";//退出登录
    public static final String USER_CODE = "users/code?";//用户验证码
    public static final String USER_OAUTH = "users/oauth?";//第三方登陆绑定检测
    public static final String USER_RESET_PWD = "users/reset-pwd?";//重置密码
    public static final String USER_SET_PWD = "users/set-pwd?";//设置密码
    public static final String SEARCH = "search?";//搜索
    public static final String SEARCH_FRIEND = "search-friend?";//搜索好友
    public static final String ADDRESS_LIST_FRIENDS = "address_list_friends?";//手机通讯录寻找好友
    public static final String FRIENDS = "friends?";

    public static final String USERS = "users?";//注册

    /**
     * Ends in '/', so the user id is appended as a path segment.
     */
    public static final String USER_DETAIL = "users/detail/";//获取用户信息
    public static final String USER_SAVE = "users/save?";//修改用户信息

    public static final String USER_HAOMA= "users/haoma?";//获取靓号列表
    public static final String USER_HAOMA_ACTIVE= "users/haoma/active/";
    public static final String USER_HORSE= "users/horse?";//获取我的坐骑列表
    public static final String USER_HORSE_ACTIVE= "users/horse/active/";//使用坐骑
    public static final String USER_SWITCH_PUSH= "user/switch/push?";//设置推送开关

    public static final String FCM_TOKEN= "fcm/token?";//上传推送token
    public static final String PROTECT= "protect?";//安全码发送
    public static final String PROTECT_VALIDATE= "protect/vaildate?";//验证安全码

    public static final String LIVE_LIST_NEARBY = "live/list/nearby/";//获取附近的主播列表
    /**
     * Has no trailing separator, unlike most paths here.
     */
    public static final String START_SHOW = "startshow";//主播开播
    public static final String END_SHOW = "endshow";//主播关播

    public static final String LIVE_LIST_NEW = "live/list/new?";//最新
    public static final String LIVE_LIST_XIAOYUAN = "live/list/xiaoyuan?";
    public static final String LIVE_LIST_ANCHOR_TAG = "live/list/anchor-tag/";
    public static final String LIVE_LIST_VOICE_TAG = "live/list/voice-tag/";
    public static final String LIVE_LIST_VOICE_HOT = "live/list/voicehot?";
    public static final String LIVE_LIST_VIDEO_HOT = "live/list/videohot?";

    public static final String ANCHOR_SHOW = "zhuboyingxiang?";//获取主播形象
    public static final String ANCHOR_SHOW_SET = "zhuboyingxiang_set?";//设置主播形象

    public static final String USER_CHARGE = "usercharge?";//支付配置
    public static final String CHARGE_LIST = "chargelist?";//获取充值列表
    public static final String GOODS_LIST= "goods/list?";//商城列表

    public static final String GIFT_CATE = "gift/cate?";//获取礼物类型
    public static final String GIFT_LIST = "gift/list?";//获取礼物列表
    public static final String BACKPACK_LIST = "user/backpack/list?";//获取背包列表



    public static final String LIVE_LIST_FOLLOW = "live/list/follow?";//关注

    public static final String LIVE_LIST_HOT = "live/list/hot?";//热门
    public static final String LIVE_LIST_TOUTIAO = "live/list/toutiao?";//头条

    public static final String LIVE_LIST_GAME= "live/list/game?";//游戏
    public static final String LIVE_LIST_GAME_RECOMMEND= "live/list/game_recommend?";//游戏推荐

    public static final String CHATROOM_VALID = "chatroom/vaild?";//是否创建聊天房
    public static final String CHATROOM_ON_MIC = "chatroom/onmic?";//上下麦
    public static final String LIVE_UNKICKOUT = "live/unkickout/";//解除他的一切舞台限制


    public static final String COMMENT_ADD_POST = "comment/add/post/";
    public static final String COMMENT_LIST_POST = "comment/list/post/";
    public static final String COMMENT_DELETE = "comment/delete/";
    public static final String AD_BANNER = "adbanner?";
    /**
     * Holds the same path as AD_BANNER, so both reach the same endpoint.
     */
    public static final String AD_BANNER_ALT = "adbanner?";
    public static final String AD_LIST = "ad/list?";
    public static final String POST_CATE="post/cate?";
    public static final String POST = "post?";
    public static final String POST_TOP_LIST="post_top_list?";
    public static final String POST_LIST="post/list/";
    public static final String POST_MY_LIST="post/mylist?";
    public static final String POST_UNSTAR="post/unstar/";
    public static final String POST_STAR="post/star/";
    public static final String POST_UPSET="post/upset/";
    public static final String POST_IS_STAR="post/isstar/";
    public static final String POST_LIKE_LIST="post/likelist/";
    public static final String POST_DETAIL="post/detail/";
    public static final String POST_DELETE="post/delete/";
    public static final String REPORT_POST="report/post/";
    public static final String REPORT_PERSON="report/person/";
    public static final String GET_ROOM_INFO="get_room_info";
    public static final String GET_ROOM_NUMBER="get_roomnumber";
    public static final String SHOW_LIST_CATE="show_list_cate?";
    public static final String RANK_HERO="rankinglist/yingxiong?";
    public static final String RANK_CHARM="rankinglist/charm?";
    public static final String RANK_ONLINE="rankinglist/online?";
    public static final String RANK_PLATFORM="rankinglist/platform?";
    public static final String RANK_GIFT="rankinglist/gift?";
    public static final String RANK_ROOM_PERSON="rankinglist/roomperson?";
    public static final String RANK_PERSON="rankinglist/person?";
    /**
     * Points at a PHP script rather than a route, with the query following '?'.
     */
    public static final String FEEDBACK="ajax/feedback.php?";
    public static final String AJAX_ROOM="ajax/room.php?";

    public static final String API_RANKINGLIST_PLATFORM_RECEIVE="rankinglist/plateformreceive?";

    public static final String PERSON_NEW="person/newpeople?";
    public static final String PERSON_ON_MIC="person/onmic?";
    public static final String PERSON_NEARBY="person/nearperson?";
    public static final String PERSON_BLUE="person/blueperson?";
    public static final String PERSON_VISIT_LOG="person/visitlog?";
    public static final String PERSON_FILTER="person/filter?";
    public static final String PERSON_ONLINE="person/online?";
    public static final String PERSON_VIDEO="person/video?";
    public static final String PERSON_SEND_GIFT="person/sendgift?";

    public static final String CERTIFICATION="certification?";
    public static final String CERTIFICATION_QUERY="certification_query?";
    public static final String USER_VERIFY="userVerify?";
    public static final String BEIBEI_VERIFY="beibeiVerify?";
    public static final String APP_UPDATE="app_update";
    public static final String HELP_LIST="help/list?";
    public static final String CONFIG="config?";
    public static final String BUY_PHOTO="buy/photo?";
    public static final String PASS_COMMENT="pass/comment?";
    public static final String RANK_GIFT_STAR="rankinglist/giftstarrank?";
    public static final String RANK_GIFT_STAR_LIST= "rankinglist/giftstarlist?";
    public static final String RANK_ACTIVITY_GIFT= "rankinglist/activitygiftrank?";
    public static final String RANK_ACTIVITY_GIFT_LIST= "rankinglist/activitygiftlist?";
    public static final String AVATAR="avatar";

    public static final String UPLOAD_AVATAR="upload_avatar";//upload_avatar
    public static final String UPLOAD_COVER="upload_cover";

    public static final String VIDEO_CHAOJIXIU="video/chaojixiu?";

    public static final String NOTICE_NUM= "notice/num?";
    public static final String NOTICE_LIST="notice/list?";
    public static final String BLACKLIST_LIST="blacklist/list?";
    public static final String BLACKLIST_ADD="blacklist/add/";
    public static final String BLACKLIST_DELETE="blacklist/delete/";
    public static final String MUSIC_MY_LIST="music/mylist?";

    public static final String ANCHOR_TAGS_2="tags/anchor2?";

    public static final String ANCHOR_TAGS="tags/anchor?";
    public static final String HOBBY_LIST="hobby/list?";
    public static final String HOBBY_SET="hobby/set?";
    public static final String TASK_LIST="task/list?";
    public static final String TASK_DAILY="task/daily?";
    public static final String TASK_RECEIVE="task/ling?";
    public static final String GAME="game?";
    public static final String ALL_AGENT="ajax/get_all_agent.php?";

    public static final String ALL_CLAN="ajax/get_all_clan.php?";
    public static final String CLAN_LIST="clan_list?";
    public static final String CLAN_DETAIL="clan_detail?";
    public static final String APPLY_JOIN_CLAN="ajax/applyjoinclan.php?";
    public static final String APPLY_QUIT_CLAN="ajax/applyquitclan.php?";
    public static final String LIVE_LIST_CLAN="live/list/clan?";
    public static final String CLAN_TOP_WEALTH="clan_top_fuhao?";
    public static final String CLAN_TOP_CHARM="clan_top_minxing?";

    public static final String TUIGUANG_INCOME="tuiguang_shouyi?";
    public static final String TUIGUANG_USERS="tuiguang_users?";
    public static final String XINGTAN_COMMISSION="xingtan/yongjin?";
    public static final String XINGTAN_DETAIL="xingtan/detail?";
    public static final String XINGTAN_PROMOTION="xingtan/tuiguang?";
    public static final String GAME_INCOME="game/shouyi?";
    public static final String GAME_INCOME_RECORD="game/shouyi_jilu?";

    public static final String BUY_GUIZHU="ajax/buy_guizhu.php?";
    public static final String BUY_GUARD="ajax/buy_guard.php?";
    public static final String HAOMA_LIST="haoma/list?";
    public static final String HAOMA_BUY="haoma/buy/";
    public static final String HAOMA_RENEW="haoma/renew/";
    public static final String HORSE_LIST="horse/list?";
    public static final String HORSE_BUY="horse/buy/";
    public static final String VIP_LIST="vip/list?";
    public static final String VIP_BUY="vip/buy/";

    public static final String USER_POINT_LIST="user_point_list?";

    public static final String EXCHANGE_LIST="exchange/list?";
    public static final String EXCHANGE="exchange?";
    public static final String WITHDRAW_LIST="withdraw/list?";
    public static final String GUARD_LIST="guard/list?";
    public static final String TOTAL_RANK_SHOW="totalrank/show?";
    public static final String VIP_GUARD="vip/guard?";
    public static final String VIP_GUARD2="vip/guard2?";


    public static final String API_SKILL_TYPE="skill/type?";
    public static final String API_SKILL_TYPE_LIST="skill/typelist?";
    public static final String API_SKILL_DETAIL="skill/detail?";
    public static final String API_SKILL_SHOW_LIST="skill/showlist?";
    public static final String API_SKILL_APPLY="skill/apply?";

    public static final String API_SKILL_ORDER_COMMENT_LIST="skillorder/commentlist?";
    public static final String API_SKILL_ORDER_SHOWER_GET="skillorder/showerget?";

    public static final String API_SKILL_ORDER_STATUS="skillorder/status?";
    public static final String API_SKILL_ORDER_CHARGE_LIST="skillorder/chargelist?";
    public static final String API_SKILL_ORDER_FINISH="skillorder/finish?";
    public static final String API_SKILL_ORDER_CONFIRM="skillorder/confirm?";
    public static final String API_SKILL_ORDER_NEWEST="skillorder/newestorder?";


    public static final String API_WAIT_LIST="wait/list?";
    public static final String API_AUTO_MATCH="auto-match?";
    public static final String API_WAIT_PK="wait/pk?";

    public static final String API_CHARGE_WX="charge/wx/android?";
    public static final String API_CHARGE_LL="charge/ll/android?";
    public static final String API_CHARGE_ALIPAY="charge/zfb/android?";

    public static final String API_SHARE_SUCCESS_RED_PACKET="share_success_qianghongbao?";
    public static final String SHARE_SUCCESS="share/success?";


    public static final String API_ONE_TO_ONE_STATUS="onetoone/status?";
    public static final String API_ONE_TO_ONE_SET="onetoone_set?";
    public static final String API_ONE_TO_ONE_SCORE="onetoone_score?";
    public static final String API_LIVE_LIST_ONE_TO_ONE="live/list/onetoone?";
    public static final String API_ONE_TO_ONE_FAIL="onetoone_fail?";
    public static final String YINSHEN_SET="yinshen_set?";

    public static final String API_DEVICE_TOKEN="device/token?";
    /**
     * Holds the same path as API_DEVICE_TOKEN.
     */
    public static final String API_DEVICE_TOKEN_ALT="device/token?";




    public static final String API_INVITE_LIST="invite/list?";
    public static final String API_INVITE_STATISTICS="invite/statistics?";
    public static final String APPLY_SIGN_BLUE="applysign/blue?";

    public static final String API_ABOUT_PAGE_LIST="about_page_list?";
    public static final String PERSONAL_FUNCTION_LIST="personal_function_list?";

    public static final String API_IOS_WELCOME="ios_welcome?";

    public static final String REGION_PROVINCE="region/province?";
    public static final String REGION_CITIES="region/cities?";
    public static final String REGION_CITY="region/city/";

    public static final String SIGN = "sign";
    public static final String LEAVE_RANKING ="leave/ranking?";

    public static final String API_TEMP = "";
    public static final String API_FANS = "fans?";
    public static final String API_FOLLOWS = "follows?";
    public static final String API_NEXT_FAV = "next/fav?";
    public static final String API_MY_SHOWS = "my/shows?";

    public static final String FILTER="filter?";

    public static final String API_GET_ROOM_WAN="get_room_wan";
    public static final String API_GET_ROOM_WAN_ROOM="get_room_wan_room";
    public static final String API_ROOM_WAN_EDIT="room_wan_edit";
    public static final String API_ROOM_WAN_DELETE="room_wan_del";
    public static final String API_GET_USER_LIST="getuserlist";
    public static final String API_PRIVACY_OPTION="privacy/option?";
    public static final String API_GAME_LIST="game/list?";
    public static final String API_EMPTY_STRING="";
    public static final String API_EMPTY_STRING_2="";
    public static final String API_EMPTY_STRING_3="";
    public static final String API_EMPTY_STRING_4="";
    public static final String API_PRIZE_PODIUM_LIST="lingjiangtai/list?";
    public static final String API_SYSTEM_NOTICE="system/notice?";

    public static final String API_GIFT_SEND_LIST="user/gift/send/list?";
    public static final String API_GIFT_RECEIVE_LIST="user/gift/receive/list?";

    public static final String API_MY_GIFT_LIST="mygift/list?";
    public static final String API_SEE_SIGNIN="see-signin?";
    public static final String API_SIGNIN="signin?";
    public static final String API_TASK_LING="task_ling?";
    /**
     * Holds the same value as NOTICE_NUM.
     */
    public static final String API_NOTICE_NUM ="notice/num?";
    public static final String API_LIVE_TAG_LIST="live/tag/list?";
    public static final String API_ICON_FRESH="fresh_avatar?";
    public static final String API_GUIZHU_LIST="guizhulist?";
    public static final String API_UNFOLLOW="unfollow/";
    public static final String API_FOLLOW="follow/";
    public static final String API_TOTAL_TIME_TODAY="total_time_today?";
    public static final String API_LIVE_TIME_ALL="live_time_all?";
    public static final String API_LIVE_ANYTIME="live_anytime?";
    public static final String API_LIVE_RECORD="live_record?";

    public static final String API_LIVE_RECORD_END="live_record_end?";

    public static final String API_WITHDRAW="withdraw?";
    public static final String API_WITHDRAW_TIME="withdraw-time?";

    public static final String API_ALI_GET_RPB="ali/getalirpb?";
    public static final String API_ALI_GET_RPB_RESULT="ali/getalirpbresult?";
    public static final String ALI_LOGIN_STRING="ali/loginstring?";


    /**
     * The codes are strings, so compare them with equals rather than ==.
     */
    public static final String CODE_SUCCESS = "200";
    public static final String CODE_ERROR = "500";

    // 拼接我的列表 h5 页面地址, type 区分列表类型
    private static String getMyListUrl(String filePath, String roomnum, String type) {
        // Pairs go into RequestParam in this order: token, then roomnumber only when non-empty,
        // then from and type. The type value picks which list the page shows, and the wrappers
        // above pass "1" to "5".
        RequestParam params = new RequestParam();
        params.add("token", filePath);
        if (!StringUtil.isEmptyOrNull(roomnum)) {
            params.add("roomnumber", roomnum);
        }
        params.add("from", "android");
        params.add("type", type);
        // The loop joins the pairs in the order getParams returns them, with '&' before every pair
        // but the first; pairs a=1 and b=2 give "a=1&b=2". The loop adds no URL encoding of its
        // own.
        ArrayList<RequestParam.ParamKV> kvs = params.getParams();
        String req = "";
        for (int i = 0; i < kvs.size(); i++) {
            RequestParam.ParamKV kv = kvs.get(i);
            if (i == 0) {
                req += kv.getKey() + "=" + kv.getValue();
            } else {
                req += "&" + kv.getKey() + "=" + kv.getValue();
            }
        }

        // Returns a relative page path with no host, so the caller must prefix a base URL.
        return "iumobile/h5/templates/mylist.html" + "?" + req;
    }


    /**
     * Token is always added, even when null, and from is fixed to android. Roomnumber, customer,
     * emeccid and showerid are each skipped when null or empty.
     */
    public static String getOrderUrl(String token, String roomnumber, String emeccid, String customer, String showerid) {
        RequestParam params = new RequestParam();
        params.add("token", token);
        if (!StringUtil.isEmptyOrNull(roomnumber)) {
            params.add("roomnumber", roomnumber);
        }
        params.add("from", "android");
        if (!StringUtil.isEmptyOrNull(customer)) {
            params.add("customer", customer);
        }
        if (!StringUtil.isEmptyOrNull(emeccid)) {
            params.add("emeccid", emeccid);
        }
        if (!StringUtil.isEmptyOrNull(showerid)) {
            params.add("showerid", showerid);
        }

        ArrayList<RequestParam.ParamKV> kvs = params.getParams();
        String req = "";
        for (int i = 0; i < kvs.size(); i++) {
            RequestParam.ParamKV kv = kvs.get(i);
            if (i == 0) {
                req += kv.getKey() + "=" + kv.getValue();
            } else {
                req += "&" + kv.getKey() + "=" + kv.getValue();
            }
        }

        // The pairs are joined exactly as in getMyListUrl, and the result is again a relative path
        // with no host.
        return "iumobile/h5/templates/order.html" + "?" + req;
    }

    /**
     * All three pairs are always added, even when token or orderid is null or empty.
     */
    public static String getOrderDetailUrl(String token, String orderid) {
        RequestParam params = new RequestParam();
        params.add("token", token);
        params.add("from", "android");
        params.add("orderid", orderid);
        ArrayList<RequestParam.ParamKV> kvs = params.getParams();
        String req = "";
        for (int i = 0; i < kvs.size(); i++) {
            RequestParam.ParamKV kv = kvs.get(i);
            if (i == 0) {
                req += kv.getKey() + "=" + kv.getValue();
            } else {
                req += "&" + kv.getKey() + "=" + kv.getValue();
            }
        }

        return "iumobile/h5/templates/order_detail.html" + "?" + req;
    }

    /**
     * Only token and from are sent, and the result is a relative dispatch-list page path.
     */
    public static String getDispatchListUrl(String token) {
        RequestParam params = new RequestParam();
        params.add("token", token);
        params.add("from", "android");
        ArrayList<RequestParam.ParamKV> kvs = params.getParams();
        String req = "";
        for (int i = 0; i < kvs.size(); i++) {
            RequestParam.ParamKV kv = kvs.get(i);
            if (i == 0) {
                req += kv.getKey() + "=" + kv.getValue();
            } else {
                req += "&" + kv.getKey() + "=" + kv.getValue();
            }
        }

        return "iumobile/h5/templates/dispatchlist.html" + "?" + req;
    }
}
