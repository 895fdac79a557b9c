package com.bratetix.commonapp.cache.message;

import android.content.Context;

import com.bratetix.commonbase.cache.CacheStore;

/**
 * The message tab's own state: whether the latest system notice was read.
 */
public class MessageCache {
    public boolean lastsysisread;

    public static MessageCache getCache(Context context) {
        return CacheStore.readOrNew(context, "MessageCache", MessageCache.class);
    }

    public static void saveCache(Context context, MessageCache cache) {
        CacheStore.write(context, "MessageCache", cache);
    }
}
