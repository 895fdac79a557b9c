/*
 * Stores one SearchParams under a single key: getCache reads it with readOrNew and saveCache
 * overwrites it whole.
 */
package com.bratetix.commonapp.cache.search;

import android.app.Application;

import com.bratetix.commonapp.module.search.SearchParams;
import com.bratetix.commonbase.cache.CacheStore;

/**
 * The make-friends filter the user last set, kept across starts.
 */
public class SearchParamCache {
    /**
     * Both methods share this key, so a saved filter is the one read next start.
     */
    private static final String KEY = "SearchParamCache";

    public static SearchParams getCache(Application application) {
        return CacheStore.readOrNew(application, KEY, SearchParams.class);
    }

    public static void saveCache(Application application, SearchParams params) {
        CacheStore.write(application, KEY, params);
    }
}
