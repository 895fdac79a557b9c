package com.bratetix.commonapp.module.message.fragment.dynamictip;

import java.io.Serializable;
import java.util.ArrayList;
import com.bratetix.commonapp.pojo.message.NoticeItem;

/**
 * A page of notices of one notice type.
 */
public class DynamicTipListData implements Serializable {
    /** 0 all notices, 1 "fav", 2 "post". */
    public int listMode;
    public ArrayList<NoticeItem> list;
}
