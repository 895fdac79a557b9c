package com.bratetix.commonapp.module.personalfunc.mydaoju.lianghao;

import com.bratetix.commonapp.pojo.shop.lianghao.MyLiangHaoItem;

import java.util.ArrayList;

/**
 * The numbers the user owns, as MyLiangHaoListHelper posts them.
 */
public class MyLiangHaoListData {
    public ArrayList<MyLiangHaoItem> list;
}
