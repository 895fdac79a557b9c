/*
 * Keeps the server config's rates and prices as the text the server sent, read and written as one
 * object under the "PriceCache" key through CacheStore. getCache goes through readOrNew, so before
 * anything is saved it yields an empty object rather than null. A change lasts only once saveCache
 * writes the whole object back.
 */
package com.bratetix.commonapp.cache.pay;

import android.app.Application;

import com.bratetix.commonbase.cache.CacheStore;

/**
 * Rates and prices from the server config.
 */
public class PriceCache {
    public String chongzhi_bili;
    public String balance2_bili;
    public String gamebi_bili;
    public String flymsg_price;
    public String announce_price;
    public String quanfu_hongbao_price;
    public String pay_manual;
    public String reg_give;
    /** points per currency unit when exchanging; 0 until the config names it */
    public float duihuan_bili;

    /**
     * Each setter stores the config's text unchanged, with no trimming or number check, so a rate
     * such as chongzhi_bili must be parsed wherever it is used in arithmetic.
     */
    public void setChongzhi_bili(String chongzhi_bili) {
        this.chongzhi_bili = chongzhi_bili;
    }

    public void setBalance2_bili(String balance2_bili) {
        this.balance2_bili = balance2_bili;
    }

    public void setGamebi_bili(String gamebi_bili) {
        this.gamebi_bili = gamebi_bili;
    }

    public void setFlymsg_price(String flymsg_price) {
        this.flymsg_price = flymsg_price;
    }

    public void setAnnounce_price(String announce_price) {
        this.announce_price = announce_price;
    }

    public void setQuanfu_hongbao_price(String quanfu_hongbao_price) {
        this.quanfu_hongbao_price = quanfu_hongbao_price;
    }

    public void setPay_manual(String pay_manual) {
        this.pay_manual = pay_manual;
    }

    public void setReg_give(String reg_give) {
        this.reg_give = reg_give;
    }

    /**
     * Reads under the same key that saveCache writes; the two key strings must stay equal.
     */
    public static PriceCache getCache(Application application) {
        return CacheStore.readOrNew(application, "PriceCache", PriceCache.class);
    }

    /**
     * Replaces everything stored under "PriceCache" with this object.
     */
    public static void saveCache(Application application, PriceCache cache) {
        CacheStore.write(application, "PriceCache", cache);
    }
}
