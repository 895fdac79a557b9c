/*
 * Drives the large picture screen through the activity registry in two ways: once with a list of
 * three pictures opened at index 1, and once with a single view-once picture that carries a review
 * count. Each test signs in first so there is a MainActivity to start from, then takes the started
 * LargePicActivity from the harness. The view-once test registers this object on the default
 * EventBus, so onReviewCount and onScreenShotWatch append the posted events to the shared events
 * list in delivery order. tearDown unregisters only when the object is registered, then closes the
 * harness.
 */
package com.bratetix.commonapp.widget.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.main.MainActivity;
import com.bratetix.commonapp.module.message.chat.PicReviewCountItem;
import com.bratetix.commonapp.module.message.chat.ScreenShotRegistEvent;
import com.bratetix.commonapp.module.user.SocialFlow;
import com.bratetix.commonapp.route.ActivityRegistry;
import com.bratetix.commonapp.testing.AppHarness;
import com.bratetix.commonapp.testing.AppRunner;
import com.bratetix.commonapp.widget.activity.largepic.LargePicActivity;
import com.bratetix.commonapp.widget.activity.largepic.PicItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

import lib.viewpager.banner.ConvenientBanner;
import stubs.Servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The large picture screen: several pictures to swipe through, and a view-once picture that shows
 * while held, closes after its time and reports its views back to the chat.
 */
@RunWith(AppRunner.class)
public class LargePicTest {
    private final AppHarness app = new AppHarness();
    /**
     * Filled by the two subscriber methods in delivery order. The view-once test reads index 0 as
     * the count item and index 1 as the screenshot event, so that order is part of what it checks.
     */
    private final List<Object> events = new ArrayList<>();

    @After
    public void tearDown() {
        // swipesBetweenPictures never registers, so this check keeps tearDown from unregistering
        // an object the bus does not hold.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        app.close();
    }

    @Subscribe
    public void onReviewCount(PicReviewCountItem item) {
        events.add(item);
    }

    @Subscribe
    public void onScreenShotWatch(ScreenShotRegistEvent event) {
        events.add(event);
    }

    /**
     * The large and thumbnail URLs are the same path under the API server's base URL; for example,
     * name "a" gives baseUrl + "/img/a.png".
     */
    private static PicItem pic(String name) {
        PicItem item = new PicItem();
        item.large = Servers.api().baseUrl() + "/img/" + name + ".png";
        item.thum = item.large;
        return item;
    }

    @Test
    public void swipesBetweenPictures() {
        MainActivity main = SocialFlow.signIn(app, "wx-pic-bea", "Bea Pics");
        ArrayList<PicItem> list = new ArrayList<>();
        list.add(pic("a"));
        list.add(pic("b"));
        list.add(pic("c"));
        Intent intent = new Intent();
        intent.putExtra("LIST", list);
        // Index 1 of the three pictures, so the pager starts on picture b.
        intent.putExtra("POSITION", 1);
        ActivityRegistry.getActivity(ActivityRegistry.LARGEPIC_ACTIVITY).startActivity(main, intent);
        LargePicActivity large = app.next(LargePicActivity.class);
        ViewPager pager = ((ConvenientBanner) large.findViewById(R.id.cb_photo)).getViewPager();
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // Moves to the last page, index 2; idle lets the main looper run the page change before
        // the check.
        pager.setCurrentItem(2);
        AppHarness.idle();
        assertEquals(2, pager.getCurrentItem());
        // A list has no view-once hold area, so that area stays hidden here.
        assertFalse(large.findViewById(R.id.rl_review_once).isShown());
        AppHarness.click(large, R.id.backRL);
        assertTrue(large.isFinishing());
    }

    @Test
    public void viewOncePictureClosesAfterItsTimeAndReportsBack() {
        MainActivity main = SocialFlow.signIn(app, "wx-pic-cal", "Cal Pics");
        // Registered before the screen starts, so events posted while it runs reach the events
        // list.
        EventBus.getDefault().register(this);
        PicReviewCountItem count = new PicReviewCountItem();
        // One view is left for the item at position 4; after it is used, the reported count is
        // expected to be 0 for the same position.
        count.reviewCount = 1;
        count.itemPosition = 4;
        Intent intent = new Intent();
        intent.putExtra("PICPATH", pic("once"));
        intent.putExtra("reviewcount", count);
        ActivityRegistry.getActivity(ActivityRegistry.LARGEPIC_ACTIVITY).startActivity(main, intent);
        LargePicActivity large = app.next(LargePicActivity.class);
        View hold = large.findViewById(R.id.rl_review_once);
        assertTrue(hold.isShown());

        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, with no ACTION_UP, so the press counts as held and the
        // countdown progress view must show.
        hold.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(large.findViewById(R.id.cpb_count_time).isShown());
        // Waits until the countdown runs out and the screen finishes itself; both events are
        // expected only after that.
        AppHarness.waitFor(large::isFinishing);
        assertEquals(4, ((ScreenShotRegistEvent) events.get(1)).itemPosition);
        // The count item is at index 0 and the screenshot event at index 1, so the count must be
        // posted first.
        PicReviewCountItem left = (PicReviewCountItem) events.get(0);
        assertEquals(0, left.reviewCount);
        assertEquals(4, left.itemPosition);
    }
}
