package com.bratetix.commonapp.cache.level;

import com.bratetix.commonapp.application.App;
import com.bratetix.commonbase.cache.CacheStore;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * The user and anchor level lists from the server config, keyed by level id.
 */
public class LevelCache {

    private static final Type MAP_TYPE = new TypeToken<HashMap<String, UserLevel>>() {
    }.getType();
    private static LevelCache instance;

    public static synchronized LevelCache getInstance() {
        if (instance == null) {
            instance = new LevelCache();
        }
        return instance;
    }

    /**
     * The user levels, or null before any were saved.
     */
    public HashMap<String, UserLevel> getCache() {
        return CacheStore.read(App.getApp(), "LevelCache", MAP_TYPE);
    }

    public void saveCache(HashMap<String, UserLevel> cache) {
        CacheStore.write(App.getApp(), "LevelCache", cache);
    }

    /**
     * The anchor levels, or null before any were saved.
     */
    public HashMap<String, UserLevel> getCacheAnchor() {
        return CacheStore.read(App.getApp(), "LevelCacheAnchor", MAP_TYPE);
    }

    public void saveCacheAnchor(HashMap<String, UserLevel> cache) {
        CacheStore.write(App.getApp(), "LevelCacheAnchor", cache);
    }

    /**
     * The user level with this id, or null.
     */
    public UserLevel getLevel(String id) {
        HashMap<String, UserLevel> cache = getCache();
        return cache == null ? null : cache.get(id);
    }

    public boolean hasAnchorLevel(String id) {
        HashMap<String, UserLevel> cache = getCacheAnchor();
        return cache != null && cache.containsKey(id);
    }
}
