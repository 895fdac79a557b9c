/*
 * Checks the share chooser by starting it through the activity registry for a signed-in user, then
 * reading the share records that the API server's store keeps. eachModeSharesAndReportsSuccess
 * walks through eight modes. For each one it finds the user's latest record for that pass, checks
 * its id, advances the main looper a second and expects the chooser to be finishing. Over all
 * modes it expects exactly two EventBus results, the red packet first. cancelledShareIsNotReported
 * sets the system property share.result to cancel, and tearDown clears it again.
 */
package com.bratetix.commonapp.widget.activity;

import android.content.Intent;
import android.os.Looper;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.main.MainActivity;
import com.bratetix.commonapp.module.user.SocialFlow;
import com.bratetix.commonapp.route.ActivityRegistry;
import com.bratetix.commonapp.testing.AppHarness;
import com.bratetix.commonapp.testing.AppRunner;
import com.bratetix.commonapp.widget.activity.share.RedPackShareResult;
import com.bratetix.commonapp.widget.activity.share.ShareChooseActivity;
import com.bratetix.commonapp.widget.activity.share.SignShareResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.api.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The share chooser: each mode shares through the share service; a share that went through is
 * reported to the server (share/success) and, for red packets and sign-ins, to the app.
 */
@RunWith(AppRunner.class)
public class ShareTest {
    private final AppHarness app = new AppHarness();
    /**
     * Filled by the two subscribers; only eachModeSharesAndReportsSuccess registers for them.
     */
    private final List<Object> events = new ArrayList<>();

    @After
    public void tearDown() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        System.clearProperty("share.result");
        app.close();
    }

    @Subscribe
    public void onRedPack(RedPackShareResult result) {
        events.add(result);
    }

    @Subscribe
    public void onSign(SignShareResult result) {
        events.add(result);
    }

    @Test
    public void eachModeSharesAndReportsSuccess() {
        MainActivity main = SocialFlow.signIn(app, "wx-share-yan", "Yan Share");
        User yan = SocialFlow.me("wx-share-yan");
        EventBus.getDefault().register(this);
        // Mode 1 is not in the list. Mode 0 goes through without a click, and every other mode is
        // sent by clicking the wx button.
        int[] modes = {0, 2, 3, 4, 5, 6, 7, 8};
        for (int mode : modes) {
            Intent intent = new Intent();
            intent.putExtra("MODE", mode);
            intent.putExtra("SHARETYPE", 2);
            // Room and task names carry the mode (mode 3 gives room3 and task3), so this pass's
            // record can be told apart from the records of earlier passes.
            intent.putExtra("ROOMNUMBER", "room" + mode);
            intent.putExtra("TASKID", "task" + mode);
            intent.putExtra("NICKNAME", "Yan");
            intent.putExtra("SHOWTITLE", "Show");
            ActivityRegistry.getActivity(ActivityRegistry.SHARE_CHOOSE_ACTIVITY).startActivity(main, intent);
            ShareChooseActivity chooser = app.next(ShareChooseActivity.class);
            if (mode != 0) {
                AppHarness.click(chooser, R.id.wxLL);
            }
            // A plain non-null check would already pass on an earlier mode's record, so it waits
            // for the roomnumber of this pass.
            AppHarness.waitFor(() -> lastShare(yan) != null && ("room" + mode).equals(lastShare(yan).get("roomnumber")));
            assertEquals("task" + mode, lastShare(yan).get("id"));
            // Advances the main looper clock by one second, so work posted with a delay of up to a
            // second runs before the finishing check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue("mode " + mode, chooser.isFinishing());
        }
        // Only two of the eight modes post an app event: one RedPackShareResult, then one
        // SignShareResult.
        assertEquals(2, events.size());
        assertTrue(events.get(0) instanceof RedPackShareResult);
        assertTrue(events.get(1) instanceof SignShareResult);
    }

    @Test
    public void cancelledShareIsNotReported() {
        MainActivity main = SocialFlow.signIn(app, "wx-share-zed", "Zed Share");
        User zed = SocialFlow.me("wx-share-zed");
        // Makes the share come back cancelled; tearDown clears it so it does not carry into other
        // tests.
        System.setProperty("share.result", "cancel");
        Intent intent = new Intent();
        intent.putExtra("MODE", 5);
        ActivityRegistry.getActivity(ActivityRegistry.SHARE_CHOOSE_ACTIVITY).startActivity(main, intent);
        ShareChooseActivity chooser = app.next(ShareChooseActivity.class);
        // Mode 5 shared through the qq button, with no other extras in the intent.
        AppHarness.click(chooser, R.id.qqLL);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(chooser.isFinishing());
        // This user has no share record at all, so lastShare gives null.
        assertEquals(null, lastShare(zed));
    }

    /**
     * Scans every stored share and keeps the last one whose userid matches, so the most recent
     * share wins; gives null when the user has none.
     */
    private static Map<String, String> lastShare(User u) {
        Map<String, String> last = null;
        for (Map<String, String> share : SocialFlow.store().shares()) {
            if (u.userid.equals(share.get("userid"))) {
                last = share;
            }
        }
        return last;
    }
}
