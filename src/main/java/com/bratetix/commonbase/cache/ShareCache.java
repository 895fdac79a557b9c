/*
 * Holds the platform keys and the three on/off switches, kept as one CacheStore entry under the
 * key ShareCache.
 */
package com.bratetix.commonbase.cache;

import android.app.Application;

/**
 * Sign-in and share platform keys from the server config.
 */
public class ShareCache {
    public String QQ_APP_ID;
    public String QQ_APP_sec;
    public String WEIXIN_APP_ID;
    public String WEIXIN_APP_sec;
    public String SINA_APP_ID;
    public String SINA_APP_sec;
    public String SINA_REDICT_URL;
    public boolean useWx;
    public boolean useQQ;
    /**
     * The use flags read false until a saved value sets them, since readOrNew builds a fresh
     * object when none is stored.
     */
    public boolean useSina;

    public static ShareCache getCache(Application application) {
        return CacheStore.readOrNew(application, "ShareCache", ShareCache.class);
    }

    public static void saveCache(Application application, ShareCache cache) {
        CacheStore.write(application, "ShareCache", cache);
    }
}
