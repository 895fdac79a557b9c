package com.bratetix.commonapp.pojo.game;

import java.io.Serializable;

/**
 * A web game of the room's game list. fullscreen "1" plays over the whole room, else in the bottom
 * panel of the given height.
 */
public class GameItem implements Serializable {
    public String id;
    public String name;
    public String icon;
    public String url;
    public String fullscreen;
    public String height;
    public String touch_height;

    public boolean isFullScreenGame() {
        return "1".equals(fullscreen);
    }

    /**
     * The game's address with the player's token, ids and room appended.
     */
    public String getRealGameUrl(String token, String userid, String usernumber, String roomnumber) {
        String base = url == null ? "" : url;
        String sep = base.contains("?") ? "&" : "?";
        return base + sep + "token=" + token + "&userid=" + userid + "&usernumber=" + usernumber + "&roomnumber=" + roomnumber;
    }
}
