package com.bratetix.commonapp.widget.view.roomgift;

/**
 * One receiver a gift can go to; isSelected when it is picked.
 */
public class GiftReceUser {
    public String userid;
    public String nickname;
    public boolean isSelected;
}
