package com.bratetix.commonapp.pojo.shop.lianghao;

/**
 * What the server tells about a number: is_lianghao "1" for a bought (pretty) number, which ends
 * on its expiration; any other value for the user's own number, which is permanent.
 */
public class HaomaInfo {
    public String is_lianghao;

    public boolean isLiangHao() {
        return "1".equals(is_lianghao);
    }
}
