package com.bratetix.commonapp.cache.txt;

import android.app.Application;

import com.bratetix.commonbase.cache.CacheStore;

/**
 * Tips from the server config: the home screen picture, the launch notice and the room marquee
 * link.
 */
public class TipCache {
    public String home_tip;
    public String app_launch_tip;
    public String room_marquee_msg_url;

    public static TipCache getCache(Application application) {
        return CacheStore.readOrNew(application, "TipCache", TipCache.class);
    }

    public static void saveCache(Application application, TipCache cache) {
        CacheStore.write(application, "TipCache", cache);
    }
}
