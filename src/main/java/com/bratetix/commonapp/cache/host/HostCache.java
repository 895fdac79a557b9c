package com.bratetix.commonapp.cache.host;

import android.app.Application;

import com.bratetix.commonbase.cache.CacheStore;

/**
 * Server hosts: api_host from the bundled metadata, the others from the server config.
 */
public class HostCache {
    public String api_host;
    public String img_host;
    public String websocket_host;
    public String websocket_yuyin;
    public String websocket_secret;
    public String im_host;
    public String list_host;
    public String room_share_address;
    public String gamehallurl;

    /**
     * The stored hosts, or an empty cache before anything was saved.
     */
    public static HostCache getCache(Application application) {
        return CacheStore.readOrNew(application, "HostCache", HostCache.class);
    }

    public static void saveCache(Application application, HostCache cache) {
        CacheStore.write(application, "HostCache", cache);
    }
}
