package com.bratetix.commonapp.module.room.dialog.game;

import com.bratetix.commonapp.pojo.game.GameItem;

/**
 * Told which game of the room's game list was chosen.
 */
public class GameListCallback {
    public void onGameSelected(GameItem item) {
    }
}
