package com.bratetix.commonapp.pojo.shop.goods;

/**
 * Goods of the shop (horse/list, haoma/list, vip/list): the price in coins for so many days.
 */
public class GoodsItem {
    public String id;
    public String name;
    public String price;
    public String days;
}
