package com.bratetix.commonapp.module.personalfunc.mydaoju.zuojia;

import com.bratetix.commonapp.pojo.zuojia.MyHorseItem;

import java.util.ArrayList;

/**
 * The mounts the user owns, as MyZuoJiaListHelper posts them.
 */
public class MyZuoJiaListData {
    public ArrayList<MyHorseItem> list;
}
