package com.bratetix.commonbase.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Keeps the caches as JSON in one SharedPreferences file, one entry per cache.
 */
public class CacheStore {

    private static final String PREFS = "app_cache";
    private static final Gson GSON = new Gson();

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The stored value, or null when none was saved under the key.
     */
    public static <T> T read(Context context, String key, Type type) {
        String json = prefs(context).getString(key, null);
        if (json == null) {
            return null;
        }
        return GSON.fromJson(json, type);
    }

    /**
     * The stored value, or a new empty one when none was saved under the key.
     */
    public static <T> T readOrNew(Context context, String key, Class<T> type) {
        T value = read(context, key, type);
        if (value == null) {
            try {
                value = type.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return value;
    }

    public static void write(Context context, String key, Object value) {
        prefs(context).edit().putString(key, GSON.toJson(value)).commit();
    }
}
