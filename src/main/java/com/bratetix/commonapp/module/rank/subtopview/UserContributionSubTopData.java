package com.bratetix.commonapp.module.rank.subtopview;

import com.bratetix.commonapp.pojo.rank.top.RankTopItem;

import java.util.ArrayList;

/**
 * The period tabs of a user's contribution rank, posted by RankSubTopListHelper.
 */
public class UserContributionSubTopData {
    public ArrayList<RankTopItem> items;
}
