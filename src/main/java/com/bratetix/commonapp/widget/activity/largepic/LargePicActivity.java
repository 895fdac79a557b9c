/*
 * Shows a set of pictures in a swipeable banner, one fragment per picture, and runs a timed
 * press-and-hold view. onGetIntent reads the picture list, the start position and an optional
 * review-count item. afterOnCreate turns the list into pages, and the count decides whether the
 * hold-to-view area is shown. While the area is held, startTimeTask schedules TimeTickTask on a
 * background thread. Each tick posts a ProgressData event through EventBus, and onProgressChange
 * updates the circular bar on the main thread, finishing the activity once the time passes
 * maxTime.
 */
package com.bratetix.commonapp.widget.activity.largepic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseRouterActivity;
import com.bratetix.commonapp.module.message.chat.PicReviewCountItem;
import com.bratetix.commonbase.adapter.base.BaseListFragmentAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import lib.progressbar.circleprogressbar.CircleProgressBar;
import lib.viewpager.banner.ConvenientBanner;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LargePicActivity extends BaseRouterActivity {

    private ArrayList<PicItem> mImages;
    private ConvenientBanner cb_photo;
    RelativeLayout backRL;
    RelativeLayout rl_review_once;
    /**
     * Index of the first page to show; 0 when the intent carries no POSITION extra.
     */
    private int currentPosition;

    private PicItem mPhoto;
    private boolean isScreenShot = false;

    PicReviewCountItem reviewCountItem;
    /**
     * Copied from reviewCountItem; stays 0 when that extra is absent, which hides the review area.
     */
    private int reviewcount;
    CircleProgressBar cpb_count_time;
    private CountDownTimer countDownTimer;
    private ScheduledExecutorService mExecutorService;
    /**
     * Timer values are in milliseconds: the first tick runs at 0 and the rest follow every 250, so
     * the 21st tick, at about 5000 ms, lifts currentTime to 5250 and ends the view.
     */
    private int maxTime = 5000;
    /**
     * Increased by TimeTickTask on the executor thread and read on the main thread in
     * onProgressChange.
     */
    private int currentTime = 0;
    private int stepTime = 250;
    /**
     * One instance is posted on every tick; it carries no data, and only its type routes the event
     * to onProgressChange.
     */
    private ProgressData progressData = new ProgressData();

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_largepic);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        backRL.setOnClickListener(this);
        rl_review_once.setOnTouchListener(new ReviewTouchListener(this));
    }


    @Override
    protected void onGetIntent(Intent intent) {
        currentPosition = intent.getIntExtra("POSITION", 0);
        mImages = (ArrayList<PicItem>) intent.getSerializableExtra("LIST");
        mPhoto = (PicItem) intent.getSerializableExtra("PICPATH");
        reviewCountItem = (PicReviewCountItem) intent.getSerializableExtra("reviewcount");
        if (reviewCountItem != null) {
            reviewcount = reviewCountItem.reviewCount;
        }

        // Without a usable list, the single PICPATH picture becomes a one-item list.
        if (mImages == null || mImages.size() == 0) {
            if (mPhoto != null) {
                mImages = new ArrayList<PicItem>();
                mImages.add(mPhoto);
            }
        }
        // Nulls are collected first and removed afterwards, because removing inside the for-each
        // loop would throw ConcurrentModificationException.
        ArrayList<PicItem> removePhotos = new ArrayList<PicItem>();
        for (PicItem photo : mImages) {
            if (photo == null) {
                removePhotos.add(photo);
            }
        }
        mImages.removeAll(removePhotos);
    }


    @Override
    protected void onFindView(Bundle savedInstanceState) {
        backRL = findViewById(R.id.backRL);
        cb_photo = findViewById(R.id.cb_photo);
        rl_review_once = findViewById(R.id.rl_review_once);
        cpb_count_time = findViewById(R.id.cpb_count_time);
    }


    /**
     * Lowers the count on the shared item in place before posting, so reviewCountItem and every
     * receiver see the reduced value; a null item posts nothing.
     */
    private void sendReviewCountEvent(PicReviewCountItem item) {
        if (item != null) {
            item.reviewCount--;
            item.isScreenShot = isScreenShot;
            EventBus.getDefault().post(item);
        }
    }

    /**
     * Empty type, used only as an EventBus message type for timer ticks.
     */
    private class ProgressData implements Serializable {

    }

    private void checkLayoutShow(int reviewCount) {
        if (reviewCount > 0) {
            rl_review_once.setVisibility(View.VISIBLE);
        } else {
            rl_review_once.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.backRL) {
            finish();
        }
    }


    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        LargePicPagerAdapter mImagePagerAdapter = new LargePicPagerAdapter(this,
                getSupportFragmentManager(), mImages);
        cb_photo.setPagerAdapter(mImagePagerAdapter);
        // A single picture gets no page dots and no looping; two or more get dots under the banner
        // and wrap-around swiping.
        if (mImages.size() == 1) {
            cb_photo.setPointViewVisible(false);
            cb_photo.setCanLoop(false);
        } else {
            cb_photo.setPointViewVisible(true);
            cb_photo.setPageIndicator(new int[]{R.drawable.shape_indicator_no, R.drawable.shape_indicator_on}, mImages.size());

            cb_photo.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.BOTTOM, ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
            cb_photo.setPageIndicatorBackground(R.drawable.shape_largepic_indecator_bg);
            cb_photo.setCanLoop(true);
        }
        cb_photo.setCurrentItem(currentPosition);
        // With a count of 0 or less the hold-to-view area stays gone.
        checkLayoutShow(reviewcount);

    }


    private class LargePicPagerAdapter extends BaseListFragmentAdapter<LargePicFragment, PicItem> {
        public LargePicPagerAdapter(Context context, FragmentManager fm, ArrayList<PicItem> list) {
            super(context, fm, list);
        }

        @Override
        public LargePicFragment createFragment(int position) {
            return new LargePicFragment((PicItem) getItem(position));
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration happens before super.onCreate and is undone in onDestroy, so tick events
        // reach this activity for its whole life.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on press: the scheduler is created once, ticks start immediately, one review is spent
     * through sendReviewCountEvent, and the bar is reset to 0 out of maxTime.
     */
    final void startTimeTask() {
        if (mExecutorService == null) {
            mExecutorService = Executors.newSingleThreadScheduledExecutor();
        }
        mExecutorService.scheduleAtFixedRate(new TimeTickTask(), 0, stepTime, TimeUnit.MILLISECONDS);
        sendReviewCountEvent(reviewCountItem);
        currentTime = 0;
        cpb_count_time.setProgress(currentTime);
        cpb_count_time.setMax(maxTime);
    }

    /**
     * Cancels the ticks and puts the bar back to zero; without an executor it only resets the bar.
     */
    final void stopTimeTask() {
        if (mExecutorService != null) {
            mExecutorService.shutdown();
            mExecutorService.shutdownNow();
        }
        currentTime = 0;
        cpb_count_time.setProgress(currentTime);
    }

    private class TimeTickTask implements Runnable {

        @Override
        public void run() {
            // Time is added before posting, so the main-thread handler reads the updated value.
            currentTime += stepTime;
            EventBus.getDefault().post(progressData);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProgressChange(ProgressData event) {
        // The strict comparison lets the bar reach the full 5000 before the view closes on the
        // next tick.
        if (currentTime > maxTime) {
            stopTimeTask();
            finish();
        } else {
            cpb_count_time.setProgress(currentTime);
        }
    }

}
