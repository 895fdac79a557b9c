package com.bratetix.commonapp.widget.view.roommsg;

/**
 * One row of the room's message list. type picks the layout: 0, 4, 7, 8 the public row, 1, 2, 9
 * the system row, 3 the like row, 10 the SVGA row. costumImgh is the width-to-height ratio of
 * costumImg, below 0.1 when there is none.
 */
public class RoomMsgItem {
    public int type;
    public CharSequence content;
    public String costumImg;
    public float costumImgh;
    public String userid;
    public boolean isadmin;
    public String level;
    public String levelanchor;
    public String svga_assets_path;
    public boolean svga_loop;
    public boolean canclick;
}
