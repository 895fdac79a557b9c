/*
 * Drives voice recording from touches on the hold-to-talk view. A press starts recording into the
 * chat directory under a file named by the current time in milliseconds. Sliding up changes the
 * tip, release stops or cancels, and a system cancel always discards the recording.
 */
package com.bratetix.commonapp.module.message.chat;

import android.view.MotionEvent;
import android.view.View;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.config.StoragePaths;

import lib.util.DateUtil;

class ChatVoiceTouchListener implements View.OnTouchListener {


    final ChatFragment fragment;

    ChatVoiceTouchListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int act = event.getAction();
        switch (act) {
            case MotionEvent.ACTION_DOWN:
                // downY is kept on the fragment so later move and up events can measure how far
                // the finger slid up.
                fragment.downY = event.getY();
                fragment.recordview.startRecord(StoragePaths.chatDir + DateUtil.getCurrentMS() + ".mp3");
                break;
            case MotionEvent.ACTION_MOVE:
                float moveY = event.getY();
                // 上滑超过150像素时提示松开取消
                if ((fragment.downY - moveY) > 150) {
                    fragment.recordview.setTip(fragment.getResources().getString(R.string.Chat_songkai_cancel));
                } else {
                    fragment.recordview.setTip(fragment.getResources().getString(R.string.Chat_up_cancel));
                }
                break;
            case MotionEvent.ACTION_UP:
                float upY = event.getY();
                // This uses the same 150-pixel threshold as the move tip. Pressing at y 600 and
                // releasing at 420 slides 180 up and cancels, while releasing at 500 slides 100 up
                // and stops, keeping the clip.
                if ((fragment.downY - upY) > 150) {
                    fragment.recordview.cancelRecord();
                } else {
                    fragment.recordview.stopRecord();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                fragment.recordview.cancelRecord();
                break;
        }

        // Always consuming the event keeps this view receiving the move and up events of the same
        // gesture.
        return true;
    }

}
