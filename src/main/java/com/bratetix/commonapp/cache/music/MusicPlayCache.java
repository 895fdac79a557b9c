package com.bratetix.commonapp.cache.music;

import android.app.Application;
import android.content.Context;

import com.bratetix.commonapp.module.room.extra.music.playlist.fragment.local.MusicPlayItem;
import com.bratetix.commonbase.cache.CacheStore;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The room music's local playlist and its play mode (0 loop the list, 1 random, 2 one track).
 */
public class MusicPlayCache {
    private static final String LIST_KEY = "MusicPlayList";
    private static final String MODE_KEY = "MusicPlayMode";

    public int playmode;

    /**
     * The saved playlist, or null before one was saved.
     */
    public static ArrayList<MusicPlayItem> getCache(Context context) {
        return CacheStore.read(context, LIST_KEY, new TypeToken<ArrayList<MusicPlayItem>>() {
        }.getType());
    }

    public static void saveCache(Context context, List<MusicPlayItem> list) {
        CacheStore.write(context, LIST_KEY, list);
    }

    /**
     * The saved play mode, or mode 0 before one was saved.
     */
    public static MusicPlayCache getPlayMode(Application application) {
        return CacheStore.readOrNew(application, MODE_KEY, MusicPlayCache.class);
    }

    public static void savePlayMode(Application application, MusicPlayCache cache) {
        CacheStore.write(application, MODE_KEY, cache);
    }
}
