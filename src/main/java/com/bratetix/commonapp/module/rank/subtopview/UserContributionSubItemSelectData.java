package com.bratetix.commonapp.module.rank.subtopview;

import com.bratetix.commonapp.pojo.rank.top.RankTopItem;

/**
 * A period tab of a user's contribution rank was tapped.
 */
public class UserContributionSubItemSelectData {
    public RankTopItem item;
}
