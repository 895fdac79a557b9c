package com.bratetix.commonapp.pojo.gift;

import java.io.Serializable;

import lib.util.StringUtil;

/**
 * A gift as gift/list gives it (and the item of a bag entry). gifttype: "0" paid from balance,
 * "1" doodle (tuya) gift, "2" paid from balance2, "3" paid from balance3 (points), "4" paid in
 * money. The red-packet cell of the panel is the gift whose name is the panel's red-packet name.
 */
public class Gift implements Serializable {
    public String id;
    public String giftcateid;
    public String name;
    public String icon;
    public String intr;
    public String tag;
    public String price;
    public String gifttype;
    /** The animation played for the gift, empty for none. */
    public String flash;
    /** How many the user holds; bag gifts only. */
    public long itemnum;
    public boolean selected;

    public boolean isTuYaGift() {
        return "1".equals(gifttype);
    }

    public boolean isBalance2Gift() {
        return "2".equals(gifttype);
    }

    public boolean isBalance3Gift() {
        return "3".equals(gifttype);
    }

    public boolean isRmbGift() {
        return "4".equals(gifttype);
    }

    /**
     * Every gift the server lists is shown, except those without an id.
     */
    public boolean canShowInList() {
        return !StringUtil.isEmptyOrNull(id);
    }

    public boolean isHongBao(String hongbaoName) {
        return name != null && name.equals(hongbaoName);
    }

    public long getPrice() {
        try {
            return Long.parseLong(price);
        } catch (Exception e) {
            return 0;
        }
    }
}
