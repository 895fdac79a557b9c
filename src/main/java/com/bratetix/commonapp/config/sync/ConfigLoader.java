/*
 * Fetches the app's remote configuration, spreads it into the persistent caches and announces the
 * result on the default EventBus. requestConfig posts to the config endpoint with a
 * ConfigCallback, which calls back into the package-private apply methods and then either
 * notifySuccess or requestConfig again. The success flag and retry counter are shared between this
 * loader and its callback, so one loader tracks one load sequence. Each apply method reads its
 * cache, overwrites fields from the response and saves it.
 */
package com.bratetix.commonapp.config.sync;

import android.app.Application;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.cache.config.ConfigCache;
import com.bratetix.commonapp.cache.host.HostCache;
import com.bratetix.commonapp.cache.level.LevelCache;
import com.bratetix.commonapp.cache.level.UserLevel;
import com.bratetix.commonapp.cache.pay.PriceCache;
import com.bratetix.commonapp.cache.txt.TipCache;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.pojo.launcher.Config;
import com.bratetix.commonapp.pojo.launcher.ConfigResponse;
import com.bratetix.commonapp.pojo.launcher.Level;
import com.bratetix.commonapp.util.HttpManager;
import com.bratetix.commonbase.cache.OssCache;
import com.bratetix.commonbase.cache.ShareCache;

import java.util.ArrayList;
import java.util.HashMap;

import lib.util.ListUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;

public class ConfigLoader {
    /**
     * Package-private so that ConfigCallback can reach HttpManager to log a bad response.
     */
    Application application;
    /**
     * One event instance is reused for every post; its state is overwritten each time, so all
     * subscribers see the same object.
     */
    private ConfigEvent event;
    /**
     * Counts the requests sent and is never reset, so the limit covers the loader's whole life,
     * including after a success.
     */
    private int retryCount = 0;
    private int maxRetry = 2;
    /**
     * Set true by each request and false by ConfigCallback and applyLevelCache when its answer
     * fails.
     */
    boolean success = true;

    public ConfigLoader(Application application) {
        this.application = application;
        event = new ConfigEvent();
    }

    /**
     * Copies each rate and price from the response onto the stored price cache and saves it once
     * at the end.
     */
    final void applyPriceCache(Config config) {
        PriceCache priceCache = PriceCache.getCache(application);
        priceCache.setChongzhi_bili(config.RMB_XNB);
        priceCache.setBalance2_bili(config.RMB_XNB2);
        priceCache.setGamebi_bili(config.RMB_GAME);
        priceCache.setFlymsg_price(config.flymsg_price);
        priceCache.setAnnounce_price(config.announce_price);
        priceCache.setQuanfu_hongbao_price(config.quanfu_hongbao_price);
        priceCache.setPay_manual(config.pay_manual);
        priceCache.setReg_give(config.first_login_gift);
        PriceCache.saveCache(application, priceCache);
    }

    /**
     * Every key field is replaced: an empty or null value stores "" instead of keeping the earlier
     * cached value, and only the redirect URL falls back to a fixed default.
     */
    final void applyShareCache(Config config) {
        ShareCache shareCache = ShareCache.getCache(application);
        if (!StringUtil.isEmptyOrNull(config.qq_oauth_consumer_key)) {
            shareCache.QQ_APP_ID = config.qq_oauth_consumer_key;
        } else {
            shareCache.QQ_APP_ID = "";
        }

        if (!StringUtil.isEmptyOrNull(config.qq_oauth_consumer_secret)) {
            shareCache.QQ_APP_sec = config.qq_oauth_consumer_secret;
        } else {
            shareCache.QQ_APP_sec = "";
        }

        if (!StringUtil.isEmptyOrNull(config.wx_login_AppID)) {
            shareCache.WEIXIN_APP_ID = config.wx_login_AppID;
        } else {
            shareCache.WEIXIN_APP_ID = "";
        }

        if (!StringUtil.isEmptyOrNull(config.wx_login_AppSecret)) {
            shareCache.WEIXIN_APP_sec = config.wx_login_AppSecret;
        } else {
            shareCache.WEIXIN_APP_sec = "";
        }

        if (!StringUtil.isEmptyOrNull(config.weibo_AKEY)) {
            shareCache.SINA_APP_ID = config.weibo_AKEY;
        } else {
            shareCache.SINA_APP_ID = "";
        }

        if (!StringUtil.isEmptyOrNull(config.weibo_SKEY)) {
            shareCache.SINA_APP_sec = config.weibo_SKEY;
        } else {
            shareCache.SINA_APP_sec = "";
        }

        if (!StringUtil.isEmptyOrNull(config.weibo_REDICT_URL)) {
            shareCache.SINA_REDICT_URL = config.weibo_REDICT_URL;
        } else {
            shareCache.SINA_REDICT_URL = "http://m.sharelink.example";
        }
        ShareCache.saveCache(application, shareCache);
    }


    final void applyTipCache(Config config) {
        TipCache tipCache = TipCache.getCache(application);
        tipCache.home_tip = config.home_tip;
        tipCache.app_launch_tip = config.app_launch_tip;
        TipCache.saveCache(application, tipCache);
    }

    final void applyTxtCache(Config config) {
        TxtCache txtCache = TxtCache.getCache(application);
        txtCache.setBalance_name(config.money_name);
        txtCache.setPoint_name(config.money_name2);
        txtCache.setKBalance_name(config.money_name3);
        txtCache.setKPoint_name(config.money_name4);
        txtCache.setUserNumber_name(config.usernumber_name);
        // The money name is always cleared to "" rather than taken from the response.
        txtCache.setMoney_name("");
        txtCache.setKefu_phone_number(config.phone_number);
        txtCache.setKefu_wx_1(config.kefu_wx_1);
        txtCache.setKefu_wx_2(config.kefu_wx_2);
        txtCache.setDefault_kaibo_title(config.kaibo_title);
        txtCache.setCompany_name(config.company_name);
        TxtCache.saveCache(application, txtCache);
    }

    /**
     * Posts the shared event with STATE_FAILED; it is reached only from requestConfig once the
     * retry limit is hit.
     */
    private void notifyFailed() {
        event.state = ConfigEvent.STATE_FAILED;
        EventBus.getDefault().post(event);
    }

    final void notifySuccess() {
        event.state = ConfigEvent.STATE_SUCCESS;
        EventBus.getDefault().post(event);
    }

    final void applyHostCache(Config config) {
        HostCache hostCache = HostCache.getCache(application);
        hostCache.room_share_address = config.room_share_address;
        hostCache.gamehallurl = config.gamehall_url;
        hostCache.img_host = config.cdn_domain;
        hostCache.websocket_host = config.chat_address;
        hostCache.websocket_secret = config.secret_room;
        hostCache.websocket_yuyin = config.yuyin;
        hostCache.im_host = config.im_domain;
        // When the app_name string resource equals this exact name, the IM host from the response
        // is overridden by a fixed address.
        if (application.getResources().getString(R.string.app_name).equals("Ami")) {
            hostCache.im_host = "ws://m.chathost.example:4222";
        }
        hostCache.list_host = config.userlist_domain;
        HostCache.saveCache(application, hostCache);
    }

    final void applyOssCache(Config config) {
        OssCache ossCache = OssCache.getCache(application);
        ossCache.upload_file_type = config.upload_file_type;
        ossCache.upload_file_api_address = config.upload_file_api_address;
        ossCache.upload_file_aliyun_access_id = config.upload_file_aliyun_access_id;
        ossCache.upload_file_aliyun_access_key = config.upload_file_aliyun_access_key;
        ossCache.upload_file_aliyun_oss_domain = config.upload_file_aliyun_oss_domain;
        ossCache.upload_file_aliyun_oss_name = config.upload_file_aliyun_oss_name;
        OssCache.saveCache(application, ossCache);
    }

    public void requestConfig() {
        // With maxRetry 2, the first call sends and moves the count from 0 to 1, a retry sends and
        // moves it from 1 to 2, and the next call finds 2 >= 2 and posts the failure event instead
        // of sending.
        if (retryCount >= maxRetry) {
            notifyFailed();
            return;
        }
        // Reset before each request so that a failure in the previous answer does not make this
        // one count as failed.
        success = true;
        String path = "v4/config?";
        String url = ApiUrls.BASE_URL + path;
        HttpManager.getInstance(application).postAsync(url, null, new ConfigCallback(this));
        retryCount++;
    }

    void applyConfigCache(Config config) {
        ConfigCache configCache = ConfigCache.getCache(application);
        // Only the exact string "1" turns verification on; null or any other value turns it off.
        configCache.need_person_verify = "1".equals(config.person_verify);
        // A missing isPk defaults to on, while a present value is on only for "1": "" gives true
        // and "0" gives false.
        if (StringUtil.isEmptyOrNull(config.isPk)) {
            configCache.isPkOn = true;
        } else {
            configCache.isPkOn = "1".equals(config.isPk);
        }
        configCache.little_video_time = config.playlet_time;
        configCache.tuijianrenforce = config.tuijianrenforce;
        configCache.needGiftBag = config.needGiftBag;
        configCache.needGiftCate = config.needGiftCate;
        configCache.show_info_level = config.show_info_level;
        configCache.payroom_free_guizu = config.payroom_free_guizu;
        ConfigCache.saveCache(application, configCache);
    }

    /**
     * Merges the server's level definitions into the user level map and then into the anchor level
     * map, keyed by id.
     */
    void applyLevelCache(ConfigResponse configResponse) {
        ArrayList<Level> data = configResponse.data;
        ArrayList<Level> data_show = configResponse.data_show;
        // An empty user level list marks the whole load as failed, so ConfigCallback retries;
        // neither map is touched in that case.
        if (ListUtil.isEmptyOrNull(data)) {
            success = false;
            return;
        }
        HashMap<String, UserLevel> cache = LevelCache.getInstance().getCache();
        if (cache == null) {
            cache = new HashMap<>();
        }
        // Entries are put by id into the existing map: ids missing from the response stay, and for
        // a duplicate id the later list entry wins.
        for (Level l : data) {
            UserLevel ul = new UserLevel();
            ul.id = l.id;
            ul.img = l.img;
            ul.level = l.level;
            ul.max = l.max;
            ul.min = l.min;
            ul.name = l.name;
            ul.type = l.type;
            cache.put(ul.id, ul);
        }
        LevelCache.getInstance().saveCache(cache);

        //--------------------主播-----------------------
        if (ListUtil.isEmptyOrNull(data_show)) {
            // An empty anchor list is not an error; the user levels are already saved and success
            // is left unchanged.
            return;
        }
        HashMap<String, UserLevel> cacheAnchor = LevelCache.getInstance().getCacheAnchor();
        if (cacheAnchor == null) {
            cacheAnchor = new HashMap<>();
        }
        for (Level l : data_show) {
            UserLevel ul = new UserLevel();
            ul.id = l.id;
            ul.img = l.img;
            ul.level = l.level;
            ul.max = l.max;
            ul.min = l.min;
            ul.name = l.name;
            ul.type = l.type;
            cacheAnchor.put(ul.id, ul);
        }
        LevelCache.getInstance().saveCacheAnchor(cacheAnchor);
    }
}
