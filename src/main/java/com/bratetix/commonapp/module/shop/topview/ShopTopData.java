/*
 * An EventBus event carrying the props tabs that TopListHelper builds, in display order.
 */
package com.bratetix.commonapp.module.shop.topview;

import com.bratetix.commonapp.pojo.shop.top.ShopTopItem;

import java.util.ArrayList;

/**
 * The tabs TopListHelper posts.
 */
public class ShopTopData {
    public ArrayList<ShopTopItem> items;
}
