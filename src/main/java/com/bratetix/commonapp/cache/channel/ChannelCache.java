package com.bratetix.commonapp.cache.channel;

import android.app.Application;

import com.bratetix.commonbase.cache.CacheStore;

/**
 * The app's channel: U is sent with every request, secret is the channel's app key.
 */
public class ChannelCache {
    public String U;
    public String secret;

    public static ChannelCache getCache(Application application) {
        return CacheStore.readOrNew(application, "ChannelCache", ChannelCache.class);
    }

    public static void saveCache(Application application, ChannelCache cache) {
        CacheStore.write(application, "ChannelCache", cache);
    }
}
