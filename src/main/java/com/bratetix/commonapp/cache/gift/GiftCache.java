package com.bratetix.commonapp.cache.gift;

import android.app.Application;
import android.content.Context;

import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.pojo.gift.Gift;
import com.bratetix.commonapp.pojo.gift.GiftCateItem;
import com.bratetix.commonapp.util.HttpManager;
import com.bratetix.commonbase.cache.CacheStore;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * The gift categories and gifts from the server (gift/cate, gift/list). Each get returns a fresh
 * list: the gift panel appends its bag gifts to the one it gets.
 */
public class GiftCache {
    static final String CATE_KEY = "GiftCateCache";
    static final String GIFT_KEY = "GiftCache";

    private GiftCache() {
    }

    public static ArrayList<GiftCateItem> getCateCache(Context context) {
        ArrayList<GiftCateItem> list = CacheStore.read(context, CATE_KEY, new TypeToken<ArrayList<GiftCateItem>>() {
        }.getType());
        return list == null ? new ArrayList<GiftCateItem>() : list;
    }

    public static ArrayList<Gift> getGiftCache(Context context) {
        ArrayList<Gift> list = CacheStore.read(context, GIFT_KEY, new TypeToken<ArrayList<Gift>>() {
        }.getType());
        return list == null ? new ArrayList<Gift>() : list;
    }

    /**
     * Asks the server for the categories and the gifts; each answer replaces its cache.
     */
    public static void requestGifts(Application application) {
        HttpManager manager = HttpManager.getInstance(application);
        manager.postAsync(ApiUrls.BASE_URL + ApiUrls.V4 + ApiUrls.GIFT_CATE, null, new GiftListCallback(application, CATE_KEY));
        manager.postAsync(ApiUrls.BASE_URL + ApiUrls.V4 + ApiUrls.GIFT_LIST, null, new GiftListCallback(application, GIFT_KEY));
    }
}
