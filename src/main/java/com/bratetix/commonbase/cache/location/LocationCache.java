/*
 * Keeps lat and lng as strings in one CacheStore entry under the key LocationCache.
 */
package com.bratetix.commonbase.cache.location;

import android.app.Application;

import com.bratetix.commonbase.cache.CacheStore;

/**
 * The last known location, sent with requests as lat/lng.
 */
public class LocationCache {
    public String lat;
    public String lng;

    public static LocationCache getCache(Application application) {
        return CacheStore.readOrNew(application, "LocationCache", LocationCache.class);
    }

    public static void saveCache(Application application, LocationCache cache) {
        // Overwrites the whole entry, so both coordinates are replaced together.
        CacheStore.write(application, "LocationCache", cache);
    }
}
