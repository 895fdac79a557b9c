/*
 * Handles a screenshot taken while a chat item is on screen. It rewrites the item's text with a
 * hint, marks it as screenshotted, and saves it on a new thread. It also posts a NotifyItemEvent
 * for the item's list position. For a received item it further sets recentItemId and informType
 * and calls sendInform.
 */
package com.bratetix.commonapp.module.message.chat;

import android.util.Log;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.util.ScreenShotHelper;
import com.bratetix.smack.db.table.ChatTable;

import org.greenrobot.eventbus.EventBus;

class ScreenshotReceiver implements ScreenShotHelper.ScreenshotCallback {

    final ChatFragment fragment;
    final ChatTable table;
    final int position;

    ScreenshotReceiver(ChatFragment chatFragment, ChatTable chatTable, int i) {
        this.fragment = chatFragment;
        this.table = chatTable;
        this.position = i;
    }

    @Override
    public void onScreenshot(String path) {
        fragment.isScreenShot = true;
        Log.d("ScreenShot...", fragment.isScreenShot + "截屏..." + path);
        // A sent item's hint is built from its current text by getScreenshotHint. A received item
        // gets two resource strings joined.
        if (table.issend) {
            table.text = fragment.getScreenshotHint(table.text);
        } else {
            table.text = fragment.getResources().getString(R.string.screen_shot_hint_1) + fragment.getResources().getString(R.string.screen_shot_hint_4);
        }
        table.isScreenshoted = true;
        new Thread(new ChatSaveTask(this)).start();
        ChatFragment.NotifyItemEvent notifyItemEvent = fragment.new NotifyItemEvent();
        notifyItemEvent.position = position;
        EventBus.getDefault().post(notifyItemEvent);
        if (!table.issend) {
            // The row's picid is what sendInform will refer to as recentItemId.
            fragment.recentItemId = table.picid;
            fragment.informType = "0";// 收到对方信息，在10秒内截屏
            fragment.sendInform();
        }
    }

}
