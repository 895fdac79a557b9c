/*
 * Builds the room's "more" menu, showing only the items whose callback method the room's callback
 * overrides. show() builds eleven labels, with the toggles labelled by the action a tap would
 * take. handles() filters them by reflection, and the shown list maps each visible row back to its
 * full index for the switch. Only muted is flipped by the dialog itself; the other flags change
 * only through their setters. Example: a callback overriding only onMuteChanged and onGameListOpen
 * gives shown = [0, 3]. Tapping the second row (which = 1) maps to 3 and calls onGameListOpen.
 */
package com.bratetix.commonapp.module.room.dialog.morefunction;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.bratetix.commonapp.R;

import java.util.ArrayList;

/**
 * The room's "more" menu: mute the player, the admin list, the luxury-gift and gift-tip switches,
 * the game list, PK settings, video and audio co-hosting, the video switch, music and the
 * leave-rankings switch; a room's menu offers those its callback handles.
 */
public class MoreFunctionDialog {
    private final Activity activity;
    private MoreFunctionCallback callback;
    /**
     * Owned by the dialog: starts false and is flipped on each mute tap.
     */
    private boolean muted;
    /**
     * Each label names the opposite action: luxGiftOn true shows the "turn off" label. The same
     * goes for giftTipOn, videoOn and leaveRankingOn.
     */
    private boolean luxGiftOn = true;
    private boolean giftTipOn = true;
    private boolean videoOn = true;
    private boolean leaveRankingOn;
    private AlertDialog dialog;

    public MoreFunctionDialog(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(MoreFunctionCallback callback) {
        this.callback = callback;
    }

    public void setLuxGiftOn(boolean on) {
        luxGiftOn = on;
    }

    public void setGiftTipOn(boolean on) {
        giftTipOn = on;
    }

    public void setVideoOn(boolean on) {
        videoOn = on;
    }

    public void setLeaveRankingOn(boolean on) {
        leaveRankingOn = on;
    }

    public void show() {
        String[] labels = {
                activity.getString(muted ? R.string.room_more_unmute : R.string.room_more_mute),
                activity.getString(R.string.room_more_admins),
                activity.getString(luxGiftOn ? R.string.room_more_lux_off : R.string.room_more_lux_on),
                activity.getString(R.string.room_more_games),
                activity.getString(giftTipOn ? R.string.room_more_tip_off : R.string.room_more_tip_on),
                activity.getString(R.string.room_more_pk),
                activity.getString(R.string.room_more_video_connect),
                activity.getString(R.string.room_more_audio_connect),
                activity.getString(videoOn ? R.string.room_more_video_off : R.string.room_more_video_on),
                activity.getString(R.string.audioroom_more_music),
                activity.getString(leaveRankingOn ? R.string.room_more_ranking_back : R.string.room_more_ranking_leave)};
        // Must line up index for index with labels and with the switch cases below. The names must
        // match the callback's methods exactly, or handles() returns false and the item is hidden.
        String[] actions = {"onMuteChanged", "onAdminListOpen", "onLuxGiftToggled", "onGameListOpen", "onGiftTipToggled",
                "onPkEdit", "onConnectStepB", "onConnectStepC", "onVideoToggled", "onMusicClick", "onLeaveRankingToggled"};
        // the room's menu offers only the items its callback handles (overrides)
        final ArrayList<Integer> shown = new ArrayList<>();
        ArrayList<String> items = new ArrayList<>();
        for (int i = 0; i < labels.length; i++) {
            // Index 0 is looked up with a boolean parameter to match onMuteChanged(boolean); the
            // rest take none. With a null callback nothing passes and the dialog opens with no
            // items.
            if (callback != null && handles(callback, MoreFunctionCallback.class, actions[i], i == 0 ? new Class<?>[]{boolean.class} : new Class<?>[0])) {
                shown.add(i);
                items.add(labels[i]);
            }
        }
        // Each show builds a new dialog; the field keeps the latest for isShowing.
        dialog = new AlertDialog.Builder(activity).setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // Default covers index 10, the leave-rankings toggle.
                switch (shown.get(which)) {
                    case 0:
                        // The flip happens first, so the callback gets the new state and the next
                        // show offers the opposite label.
                        muted = !muted;
                        callback.onMuteChanged(muted);
                        break;
                    case 1:
                        callback.onAdminListOpen();
                        break;
                    case 2:
                        callback.onLuxGiftToggled();
                        break;
                    case 3:
                        callback.onGameListOpen();
                        break;
                    case 4:
                        callback.onGiftTipToggled();
                        break;
                    case 5:
                        callback.onPkEdit();
                        break;
                    case 6:
                        callback.onConnectStepB();
                        break;
                    case 7:
                        callback.onConnectStepC();
                        break;
                    case 8:
                        callback.onVideoToggled();
                        break;
                    case 9:
                        callback.onMusicClick();
                        break;
                    default:
                        callback.onLeaveRankingToggled();
                        break;
                }
            }
        }).show();
    }

    /** Whether the room's callback overrides the method of its base class (an item it handles). */
    public static boolean handles(Object callback, Class<?> base, String name, Class<?>... parameterTypes) {
        try {
            // getMethod also finds inherited public methods. When the room's callback does not
            // override the method, its declaring class is the base, so the result is false. An
            // override in any subclass, anonymous ones included, gives true.
            return callback.getClass().getMethod(name, parameterTypes).getDeclaringClass() != base;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    public boolean isShowing() {
        // False before the first show.
        return dialog != null && dialog.isShowing();
    }

    /**
     * The menu's items; override the ones the room handles.
     */
    public static class MoreFunctionCallback {
        public void onMuteChanged(boolean mute) {
        }

        public void onAdminListOpen() {
        }

        public void onLuxGiftToggled() {
        }

        public void onGameListOpen() {
        }

        public void onGiftTipToggled() {
        }

        public void onPkEdit() {
        }

        /** Video co-hosting. */
        public void onConnectStepB() {
        }

        /** Audio co-hosting. */
        public void onConnectStepC() {
        }

        public void onVideoToggled() {
        }

        public void onMusicClick() {
        }

        public void onLeaveRankingToggled() {
        }
    }
}
