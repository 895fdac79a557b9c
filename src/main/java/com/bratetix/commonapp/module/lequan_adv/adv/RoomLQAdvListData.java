package com.bratetix.commonapp.module.lequan_adv.adv;

import com.bratetix.commonapp.pojo.lequan_adv.LQAdvItem;

import java.util.ArrayList;

/**
 * An anchor's LQ advert: who bought it, the seats left, its price and validity, and the pay types
 * the pay screen uses.
 */
public class RoomLQAdvListData {
    public ArrayList<LQAdvItem> list;
    public int left_num;
    public String price;
    public String vaildate;
    public String androidalitype;
    public String androidwxtype;
}
