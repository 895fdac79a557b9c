package com.bratetix.commonapp.cache.show;

import android.app.Application;

import com.bratetix.commonapp.pojo.tag.TagItem;
import com.bratetix.commonbase.cache.CacheStore;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * The show categories (start-show tags) kept on the device.
 */
public class ShowCateCache {

    /**
     * The kept categories, or null when none were kept.
     */
    public static ArrayList<TagItem> getCateCache(Application application) {
        return CacheStore.read(application, "ShowCateCache", new TypeToken<ArrayList<TagItem>>() {
        }.getType());
    }

    public static void setCateCache(Application application, ArrayList<TagItem> list) {
        CacheStore.write(application, "ShowCateCache", list);
    }
}
