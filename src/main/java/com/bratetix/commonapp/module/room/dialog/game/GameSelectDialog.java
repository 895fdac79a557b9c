/*
 * Shows a room's games as a picker. The tapped GameItem goes to the GameListCallback, and
 * selectGift forwards a gift id to the separate Listener. Both receivers are optional and are
 * checked for null before each call.
 */
package com.bratetix.commonapp.module.room.dialog.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.pojo.game.GameItem;

import java.util.ArrayList;

/**
 * The room's game list: choosing a game tells the GameListCallback; the Listener hears a game
 * gift chosen from a game's page.
 */
public class GameSelectDialog {
    private final Activity activity;
    private Listener listener;
    private GameListCallback gameListCallback;

    public GameSelectDialog(Activity activity) {
        this.activity = activity;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setGameListCallback(GameListCallback gameListCallback) {
        this.gameListCallback = gameListCallback;
    }

    /** A game's page chose a gift to send. */
    public void selectGift(String giftId) {
        // With no listener set, the gift choice is dropped.
        if (listener != null) {
            listener.onGameSelected(giftId);
        }
    }

    public void show(final ArrayList<GameItem> games) {
        // A null or empty list shows only a message with an OK button, and no callback fires.
        if (games == null || games.isEmpty()) {
            new AlertDialog.Builder(activity).setMessage(R.string.room_games_none).setPositiveButton(android.R.string.ok, null).show();
            return;
        }
        // names[i] comes from games[i], so the dialog's position maps straight back to the same
        // GameItem.
        String[] names = new String[games.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = games.get(i).name;
        }
        new AlertDialog.Builder(activity).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // A tap with no callback set just closes the list.
                if (gameListCallback != null) {
                    gameListCallback.onGameSelected(games.get(which));
                }
            }
        }).show();
    }

    public static class Listener {
        public void onGameSelected(String giftId) {
        }
    }
}
