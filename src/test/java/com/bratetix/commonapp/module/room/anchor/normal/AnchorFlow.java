package com.bratetix.commonapp.module.room.anchor.normal;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.login.LoginActivity;
import com.bratetix.commonapp.module.main.MainActivity;
import com.bratetix.commonapp.module.room.anchor.start.StartShowActivity;
import com.bratetix.commonapp.testing.AppHarness;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.Servers;
import stubs.api.User;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the anchor's tests share: starting a show the way an anchor does (sign in, the me tab's
 * "start a show", the form), users for the other members, and finding what a screen or dialog shows.
 */
final class AnchorFlow {
    private static final AtomicInteger SEQ = new AtomicInteger();

    private AnchorFlow() {
    }

    /**
     * Signs in as a new user, fills the start-show form (tag and password when given, pay mode) and
     * starts; returns the anchor's room, with the anchor's API user in anchor[0].
     */
    static FullScreenPushActivity startShow(AppHarness app, String title, String tag, String pwd, boolean payMode, User[] anchor) {
        StartShowActivity form = openForm(app, anchor);
        ((EditText) form.findViewById(R.id.et_startshow_title)).setText(title);
        if (tag != null) {
            AppHarness.click(form, R.id.tv_startshow_tag);
            Dialog tags = ShadowDialog.getLatestDialog();
            AppHarness.waitFor(() -> find(tags.getWindow().getDecorView(), tag) != null);
            click(tags.getWindow().getDecorView(), tag);
        }
        if (pwd != null) {
            ((EditText) form.findViewById(R.id.et_startshow_pwd)).setText(pwd);
        }
        if (payMode) {
            AppHarness.click(form, R.id.cb_startshow_paymode);
        }
        AppHarness.click(form, R.id.tv_startshow_start);
        FullScreenPushActivity room = app.next(FullScreenPushActivity.class);
        AppHarness.waitFor(() -> Servers.api().store.room(anchor[0].usernumber).live);
        return room;
    }

    /**
     * Signs in as a new user and opens the me tab's "start a show"; the anchor's API user is
     * anchor[0].
     */
    static StartShowActivity openForm(AppHarness app, User[] anchor) {
        String openid = "wx-anchor-" + SEQ.incrementAndGet();
        AppHarness.signInAs("wx", openid, "Anchor " + SEQ.get(), null);
        app.launch();
        LoginActivity login = app.next(LoginActivity.class);
        AppHarness.click(login, R.id.tv_wx);
        MainActivity main = app.next(MainActivity.class);
        anchor[0] = Servers.api().store.byOpenid("1", openid);
        AppHarness.click(main, R.id.tv_tab_me);
        AppHarness.click(main, R.id.tv_start_show);
        return app.next(StartShowActivity.class);
    }

    /** A signed-in user of the API with this balance. */
    static User user(String name, String balance) {
        return AppHarness.apiUser(name + " " + SEQ.incrementAndGet(), "1", balance);
    }

    /** Clicks the shown view with this text, or the nearest clickable view holding it. */
    static void click(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no view shows " + text);
        }
        click(v);
    }

    /** Clicks the view, or the nearest clickable view holding it. */
    static void click(View v) {
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        AppHarness.idle();
    }

    /** The shown text view whose text is this, or null. */
    static View find(View v, String text) {
        return find(v, text, false);
    }

    /** The shown text view whose text is this, or (piece) holds it; null when none. */
    static View find(View v, String text, boolean piece) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView) {
            String shown = ((TextView) v).getText().toString();
            if (piece ? shown.contains(text) : shown.equals(text)) {
                return v;
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), text, piece);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until a shown text of the screen holds the piece. */
    static void waitForPiece(Activity screen, String piece) {
        AppHarness.waitFor(() -> {
            for (String t : AppHarness.visibleTexts(screen)) {
                if (t.contains(piece)) {
                    return true;
                }
            }
            return false;
        });
    }

    /** With frames paused (a view animates for as long as it shows), moves the clock on a frame at a
     * time until the condition gives a non-null, non-false value. */
    static <T> T tick(Callable<T> condition) throws Exception {
        long end = System.currentTimeMillis() + AppHarness.TIMEOUT_MS;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            T value = condition.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(10);
        }
    }

    /** Types the text in the room's input and sends it to everyone. */
    static void say(FullScreenPushActivity room, String text) {
        if (!room.findViewById(R.id.et_content).isShown()) {
            AppHarness.click(room, R.id.iv_bottom_chat);
        }
        ((EditText) room.findViewById(R.id.et_content)).setText(text);
        AppHarness.click(room, R.id.tv_edit_send);
    }
}
