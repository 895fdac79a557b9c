package com.bratetix.commonapp.module.rank.data;

import com.bratetix.commonapp.pojo.rank.list.RankItem;

import java.util.ArrayList;

/**
 * A page of a user's contribution rank; list is null when the load failed (msg says why).
 */
public class UserContributionData {
    public ArrayList<RankItem> list;
    public String msg;
}
