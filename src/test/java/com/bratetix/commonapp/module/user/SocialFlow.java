package com.bratetix.commonapp.module.user;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.login.LoginActivity;
import com.bratetix.commonapp.module.main.MainActivity;
import com.bratetix.commonapp.testing.AppHarness;

import org.robolectric.shadows.ShadowDialog;

import stubs.Servers;
import stubs.api.Store;
import stubs.api.User;

/**
 * The steps the social tests share: signing in from the launcher, other users on the server,
 * tapping a list row or a dialog button.
 */
public final class SocialFlow {
    private SocialFlow() {
    }

    public static Store store() {
        return Servers.api().store;
    }

    /** Signs in from the launcher as a new WeChat user; the main screen it reaches. */
    public static MainActivity signIn(AppHarness app, String openid, String name) {
        AppHarness.signInAs("wx", openid, name, null);
        app.launch();
        LoginActivity login = app.next(LoginActivity.class);
        AppHarness.click(login, R.id.tv_wx);
        return app.next(MainActivity.class);
    }

    /** The signed-in WeChat user of this openid, as the server keeps it. */
    public static User me(String openid) {
        return store().byOpenid("1", openid);
    }

    /** Another user on the server, signed in elsewhere (online). */
    public static User otherUser(String name, String gender) {
        User u = store().create();
        u.nickname = name;
        u.gender = gender;
        u.update_avatar_time = "1";
        u.vip_util = "0";
        u.viplevel = "0";
        u.guizhu = "0";
        u.totalrank_show = true;
        store().issueToken(u);
        return u;
    }

    /** A gift of value coins from one user to another in the anchor's room, sent now. */
    public static void gift(User from, User to, User roomAnchor, long value) {
        store().addGift(new Store.Gift(from.userid, to.userid, roomAnchor.userid, value, System.currentTimeMillis()));
    }

    /** Taps the visible view that shows this text, or the nearest parent that takes taps. */
    public static void clickText(Activity activity, String text) {
        View v = find(activity.getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("no visible text " + text);
        }
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        AppHarness.idle();
    }

    /** Taps a button of the dialog shown last. */
    public static void clickDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("no dialog shown");
        }
        dialog.findViewById(id).performClick();
        AppHarness.idle();
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
