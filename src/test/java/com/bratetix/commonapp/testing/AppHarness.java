package com.bratetix.commonapp.testing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.module.launcher.WelcomeActivity;
import com.bratetix.commonapp.util.HttpManager;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.Servers;
import stubs.api.Store;
import stubs.api.User;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a user does, for tests run with {@link AppRunner} and for the start command: the
 * stand-in servers (started once per JVM), the launcher, and each screen the app starts, built
 * from the intent it started. Call {@link #close()} after each test: it ends the screens and the
 * sign-in settings.
 */
public class AppHarness {
    public static final long TIMEOUT_MS = 15000;

    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    public AppHarness() {
        Servers.start();
    }

    /** Starts the launcher, as the home screen does. */
    public WelcomeActivity launch() {
        // A JVM's tests share the app's static HTTP client: the launch starts signed out, as a
        // new process does.
        HttpManager.getInstance(App.getApp()).setToken(null);
        resetMainThreadPoster();
        return open(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
    }

    /**
     * Robolectric empties the main looper between tests. EventBus's main-thread poster, whose
     * message was still queued then (an answer that came in as a test ended), would wait for it for
     * ever and deliver no main-thread event again. A new process has neither: the poster is made
     * idle and the earlier test's events are dropped.
     */
    private static void resetMainThreadPoster() {
        try {
            Object poster = field(EventBus.getDefault(), "mainThreadPoster");
            synchronized (poster) {
                Object queue = field(poster, "queue");
                Method poll = queue.getClass().getDeclaredMethod("poll");
                poll.setAccessible(true);
                while (poll.invoke(queue) != null) {
                    // dropped
                }
                Field active = poster.getClass().getDeclaredField("handlerActive");
                active.setAccessible(true);
                active.setBoolean(poster, false);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /**
     * Builds and shows the screen for an intent, as the system does; the screens that finished
     * meanwhile are destroyed.
     */
    public <T extends Activity> T open(Class<T> type, Intent intent) {
        for (ActivityController<? extends Activity> shown : screens) {
            if (shown.get().isFinishing() && !shown.get().isDestroyed()) {
                shown.pause().stop().destroy();
            }
        }
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        screens.add(c);
        return c.get();
    }

    /**
     * Waits for the next screen the app starts, then shows it. Fails unless it is of the type
     * given.
     */
    public <T extends Activity> T next(Class<T> type) {
        Intent intent = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        String started = intent.getComponent().getClassName();
        if (!started.equals(type.getName())) {
            throw new AssertionError("started " + started + ", expected " + type.getName());
        }
        return open(type, intent);
    }

    /** The next screen the app starts, or null when it started none. */
    public Intent nextStarted() {
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Runs the main thread's work until the condition gives a non-null, non-false value, and
     * returns it; fails after TIMEOUT_MS.
     */
    public static <T> T waitFor(Callable<T> condition) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            idle();
            try {
                T value = condition.call();
                if (value != null && !Boolean.FALSE.equals(value)) {
                    return value;
                }
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the screen shows this text. */
    public static void waitForText(Activity activity, String text) {
        settle();
        try {
            waitFor(() -> visibleTexts(activity).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" among " + visibleTexts(activity), e);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits until every HTTP call the app started has answered and the answers reached the
     * screen, so an earlier answer can't land after the text a test waits for.
     */
    public static void settle() {
        waitFor(() -> {
            Field field = HttpManager.class.getDeclaredField("client");
            field.setAccessible(true);
            okhttp3.OkHttpClient client = (okhttp3.OkHttpClient) field.get(null);
            return client == null || client.dispatcher().runningCallsCount() == 0;
        });
        idle();
    }

    /**
     * The shown view under v with this text (or whose picture is described by it); a text
     * starting with "…" matches the end of a view's text.
     */
    public static View findText(View v, String text) {
        if (v instanceof TextView && v.isShown() && (text.contentEquals(((TextView) v).getText())
                || text.startsWith("…") && ((TextView) v).getText().toString().endsWith(text.substring(1)))) {
            return v;
        }
        if (v.isShown() && text.contentEquals(v.getContentDescription() == null ? "" : v.getContentDescription())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the list row that shows this text (see findText) on the screen. */
    public static void tapRow(Activity screen, String text) {
        tapRow(screen.getWindow().getDecorView(), text);
    }

    /** Taps the row that shows this text (see findText) in a list under root. */
    public static void tapRow(View root, String text) {
        View row = waitFor(() -> findText(root, text));
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        idle();
    }

    /** Clicks a view of the dialog on screen. */
    public static void clickInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View v = dialog.findViewById(id);
        if (v == null || !dialog.isShowing()) {
            throw new AssertionError("no dialog with that view on screen");
        }
        v.performClick();
        idle();
    }

    /** Clicks the item with this text in the list of the latest alert dialog. */
    public static void clickItem(String text) {
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        int index = Arrays.asList(dialog.getItems()).indexOf(text);
        if (index < 0) {
            throw new AssertionError("no item " + text + " in " + Arrays.toString(dialog.getItems()));
        }
        dialog.clickOnItem(index);
        idle();
    }

    /** Clicks the view with this id. */
    public static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        if (v == null || !v.isShown()) {
            throw new AssertionError("no visible view " + activity.getResources().getResourceEntryName(id));
        }
        v.performClick();
        idle();
    }

    /** The texts of the screen's visible text views, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /**
     * Sets the sign-in stand-in's user for a platform ("wx", "qq", "sina"): its openid and name,
     * or with openid null its answer ("cancel", "error").
     */
    /** A signed-in user of the API (for a peer socket or an anchor) with this gender and balance. */
    public static User apiUser(String nickname, String gender, String balance) {
        Store store = Servers.api().store;
        User u = store.create();
        u.nickname = nickname;
        u.gender = gender;
        u.update_avatar_time = "0";
        u.balance = balance;
        u.balance2 = "0";
        u.nengliang = "0";
        u.exp = "0";
        u.rank_id = "1";
        u.anchor_rank_id = "1";
        u.viplevel = "0";
        u.guizhu = "0";
        u.logintype = "test";
        store.issueToken(u);
        return u;
    }

    public static void signInAs(String platform, String openid, String name, String result) {
        set("signin." + platform + ".openid", openid);
        set("signin." + platform + ".name", name);
        set("signin." + platform + ".result", result);
    }

    /** Sets the Alipay sign-in stand-in's user, or with userId null its answer. */
    public static void alipayAs(String userId, String result) {
        set("signin.alipay.user_id", userId);
        set("signin.alipay.result", result);
    }

    private static void set(String key, String value) {
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }

    /** Ends every screen shown and clears the sign-in settings. */
    public void close() {
        for (ActivityController<? extends Activity> c : screens) {
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        screens.clear();
        for (String key : System.getProperties().stringPropertyNames()) {
            if (key.startsWith("signin.")) {
                System.clearProperty(key);
            }
        }
    }
}
