package com.bratetix.commonapp.pojo.shop.top;

/**
 * A tab of the props and shop pages: type "zuojia", "lianghao" or "guizu", the name shown, and
 * whether it is the tab shown first.
 */
public class ShopTopItem {
    public String type;
    public String name;
    public boolean selected;
}
