package com.bratetix.commonapp.module.rank.subtopview;

import com.bratetix.commonapp.pojo.rank.top.RankTopItem;

/**
 * A period tab of a room rank was tapped; mode names the rank (the RankSubTopView's top mode).
 */
public class RoomRankSubItemSelectData {
    public String mode;
    public RankTopItem item;
}
