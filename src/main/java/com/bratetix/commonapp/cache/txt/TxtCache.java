/*
 * Keeps the server config's display names and contact texts as one object under the "TxtCache" key
 * in CacheStore. getCache uses readOrNew, so before any save it yields an object whose fields are
 * unset instead of null. Callers fill it through the setters and then call saveCache, which writes
 * the whole object back.
 */
package com.bratetix.commonapp.cache.txt;

import android.app.Application;

import com.bratetix.commonbase.cache.CacheStore;

/**
 * Display names and texts from the server config: the currencies, the user number, the service
 * contacts.
 */
public class TxtCache {
    public String balance_name;
    public String point_name;
    public String k_balance_name;
    public String k_point_name;
    public String usernumber_name;
    public String money_name;
    public String kefu_phone_number;
    public String kefu_wx_1;
    public String kefu_wx_2;
    public String default_kaibo_title;
    public String company_name;
    /** room share texts; empty until the config names them */
    public String room_share_title;
    public String room_share_des;

    /**
     * Each setter stores the config's text as given; a null argument leaves the field null, and
     * nothing is trimmed or checked.
     */
    public void setBalance_name(String balance_name) {
        this.balance_name = balance_name;
    }

    public void setPoint_name(String point_name) {
        this.point_name = point_name;
    }

    /**
     * Sets the k_balance_name field; the setter name drops the underscore after k.
     */
    public void setKBalance_name(String k_balance_name) {
        this.k_balance_name = k_balance_name;
    }

    public void setKPoint_name(String k_point_name) {
        this.k_point_name = k_point_name;
    }

    /**
     * Sets the usernumber_name field, the label shown for the user number.
     */
    public void setUserNumber_name(String usernumber_name) {
        this.usernumber_name = usernumber_name;
    }

    public void setMoney_name(String money_name) {
        this.money_name = money_name;
    }

    public void setKefu_phone_number(String kefu_phone_number) {
        this.kefu_phone_number = kefu_phone_number;
    }

    public void setKefu_wx_1(String kefu_wx_1) {
        this.kefu_wx_1 = kefu_wx_1;
    }

    public void setKefu_wx_2(String kefu_wx_2) {
        this.kefu_wx_2 = kefu_wx_2;
    }

    public void setDefault_kaibo_title(String default_kaibo_title) {
        this.default_kaibo_title = default_kaibo_title;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    /**
     * Reads under the same key that saveCache writes; the two strings must stay equal.
     */
    public static TxtCache getCache(Application application) {
        return CacheStore.readOrNew(application, "TxtCache", TxtCache.class);
    }

    /**
     * Writes the whole object, so any field left unset here replaces what was saved before.
     */
    public static void saveCache(Application application, TxtCache cache) {
        CacheStore.write(application, "TxtCache", cache);
    }
}
