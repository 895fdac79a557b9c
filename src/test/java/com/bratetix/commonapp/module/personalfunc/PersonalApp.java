package com.bratetix.commonapp.module.personalfunc;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.login.LoginActivity;
import com.bratetix.commonapp.module.main.MainActivity;
import com.bratetix.commonapp.testing.AppHarness;

import org.robolectric.shadows.ShadowToast;

import stubs.Servers;
import stubs.api.User;

/**
 * The personal centre's tests' way in: a new user signs in with WeChat from the launcher and
 * opens the "me" tab, whose entries lead to the screens.
 */
public final class PersonalApp {
    public final AppHarness app = new AppHarness();
    /** The signed-in user as the API stand-in keeps it. */
    public User user;
    public MainActivity main;

    public MainActivity signInToMe() {
        String openid = "wx-personal-" + System.nanoTime();
        UserCache.getInstance().saveCache(new UserCache());
        AppHarness.signInAs("wx", openid, "Pat", null);
        app.launch();
        LoginActivity login = app.next(LoginActivity.class);
        AppHarness.click(login, R.id.tv_wx);
        main = app.next(MainActivity.class);
        user = Servers.api().store.byOpenid("1", openid);
        AppHarness.click(main, R.id.tv_tab_me);
        return main;
    }

    /** Taps a "me" tab entry and shows the screen it starts. */
    public <T extends Activity> T openEntry(int id, Class<T> type) {
        AppHarness.click(main, id);
        return app.next(type);
    }

    /** Waits until the last toast reads this. */
    public static void waitForToast(String text) {
        AppHarness.waitFor(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /** Taps the first visible view showing this text (or the clickable row holding it). */
    public static void clickText(Activity activity, String text) {
        View v = find(activity.getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("no view shows " + text);
        }
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        AppHarness.idle();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void close() {
        app.close();
        ShadowToast.reset();
    }
}
