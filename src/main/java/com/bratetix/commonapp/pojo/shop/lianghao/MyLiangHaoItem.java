package com.bratetix.commonapp.pojo.shop.lianghao;

/**
 * A number the user owns (users/haoma). active is 1 for the number in use; expiration is
 * "yyyy-MM-dd HH:mm:ss", empty when it never ends.
 */
public class MyLiangHaoItem {
    public String id;
    public String haoma;
    public HaomaInfo haoma_info;
    public String expiration;
    public int active;
}
