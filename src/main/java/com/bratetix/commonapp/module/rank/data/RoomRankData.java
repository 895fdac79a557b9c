package com.bratetix.commonapp.module.rank.data;

import com.bratetix.commonapp.pojo.rank.list.RankItem;

import java.util.ArrayList;

/**
 * A page of a room rank; kind is "room_co" or "room_meili"; list is null when the load failed (msg
 * says why).
 */
public class RoomRankData {
    public String kind;
    public ArrayList<RankItem> list;
    public String msg;
}
