package com.bratetix.commonapp.cache.config;

import android.app.Application;

import com.bratetix.commonbase.cache.CacheStore;

/**
 * Feature switches from the server config.
 */
public class ConfigCache {
    public boolean need_person_verify;
    public boolean isPkOn;
    public String little_video_time;
    public String tuijianrenforce;
    public String needGiftBag;
    public String needGiftCate;
    public String show_info_level;
    public String payroom_free_guizu;

    /**
     * The gift panel shows the backpack tab only when the config says "1".
     */
    public boolean needGiftBag() {
        return "1".equals(needGiftBag);
    }

    /**
     * The gift panel groups gifts by category only when the config says "1".
     */
    public boolean needGiftCate() {
        return "1".equals(needGiftCate);
    }

    public static ConfigCache getCache(Application application) {
        return CacheStore.readOrNew(application, "ConfigCache", ConfigCache.class);
    }

    public static void saveCache(Application application, ConfigCache cache) {
        CacheStore.write(application, "ConfigCache", cache);
    }
}
