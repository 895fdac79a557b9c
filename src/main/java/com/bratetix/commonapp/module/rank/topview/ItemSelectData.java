package com.bratetix.commonapp.module.rank.topview;

/**
 * A tab of RankTopView was tapped.
 */
public class ItemSelectData {
    public int position;
}
