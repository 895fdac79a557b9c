package com.bratetix.commonapp.pojo.rank.top;

import java.io.Serializable;

/**
 * One tab of a rank screen: its kind (room_co, room_meili; day, week, month, tatal), its name and
 * whether it opens selected.
 */
public class RankTopItem implements Serializable {
    public String type;
    public String name;
    public boolean selected;

    public RankTopItem() {
    }

    public RankTopItem(String type, String name, boolean selected) {
        this.type = type;
        this.name = name;
        this.selected = selected;
    }
}
