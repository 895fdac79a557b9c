/*
 * Drives the hold-to-view gesture on the activity's review area by changing the activity's
 * package-private views directly.
 */
package com.bratetix.commonapp.widget.activity.largepic;

import android.view.MotionEvent;
import android.view.View;

import com.bratetix.commonapp.module.message.chat.ScreenShotRegistEvent;

import org.greenrobot.eventbus.EventBus;

class ReviewTouchListener implements View.OnTouchListener {
    final LargePicActivity activity;

    ReviewTouchListener(LargePicActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // Press hides the review area and back button, shows the countdown bar, and starts the
        // timer, which spends one review. It then posts a ScreenShotRegistEvent with the item's
        // position.
        if (action == MotionEvent.ACTION_DOWN) {
            //按下
            activity.rl_review_once.setVisibility(View.GONE);
            activity.backRL.setVisibility(View.GONE);
            activity.cpb_count_time.setVisibility(View.VISIBLE);
            activity.startTimeTask();
            ScreenShotRegistEvent shotRegistEvent = new ScreenShotRegistEvent();
            shotRegistEvent.itemPosition = activity.reviewCountItem.itemPosition;
            EventBus.getDefault().post(shotRegistEvent);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            activity.cpb_count_time.setVisibility(View.GONE);
            activity.rl_review_once.setVisibility(View.VISIBLE);
            activity.stopTimeTask();
            activity.finish();
        }
        // Returns false, leaving the event to the view's own handling.
        return false;
    }
}
