package com.bratetix.commonapp.pojo.gift;

import java.io.Serializable;

/**
 * A gift category (gift/cate). startindex and endindex are the first and last page of its gifts
 * in the gift panel.
 */
public class GiftCateItem implements Serializable {
    public String giftcateid;
    public String catename;
    public boolean selected;
    public int startindex;
    public int endindex;
}
