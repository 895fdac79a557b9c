/*
 * Covers two profile flows. In the first, a signed-in user opens another user's profile from the
 * make-friends list, follows them and then stops following. Each tap is confirmed in a dialog and
 * checked on screen (the Fans count and the button text) and in the server's store. In the second,
 * the owner opens their own profile and picks the camera option. The test then plays the camera
 * app: it writes a photo where the intent points and returns RESULT_OK. Finally it waits for the
 * user's avatar time to change.
 */
package com.bratetix.commonapp.module.user;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.main.MainActivity;
import com.bratetix.commonapp.module.user.activity.UserInfoActivity;
import com.bratetix.commonapp.testing.AppHarness;
import com.bratetix.commonapp.testing.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Objects;

import stubs.api.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A user's profile: reached from a make-friends list; follow, then stop following. The owner's
 * own profile takes a new avatar from the camera.
 */
@RunWith(AppRunner.class)
public class UserInfoTest {
    /**
     * Each test gets a new harness, and building one calls Servers.start(); tearDown must close
     * it.
     */
    private final AppHarness app = new AppHarness();

    @After
    public void tearDown() {
        // Destroys each screen not yet destroyed and clears every "signin." system property, so no
        // sign-in setting carries into the next test.
        app.close();
    }

    @Test
    public void followThenUnfollowFollowsTheServer() {
        User bob = SocialFlow.otherUser("Bob Info", "1");
        MainActivity main = SocialFlow.signIn(app, "wx-info-alice", "Alice Info");
        User alice = SocialFlow.me("wx-info-alice");
        AppHarness.click(main, R.id.tv_tab_befriend);
        AppHarness.click(main, R.id.tv_newface);
        // waitForText first waits until no HTTP call of the app's client is running, so the list's
        // answer has landed before the row is looked for.
        AppHarness.waitForText(main, "Bob Info");
        SocialFlow.clickText(main, "Bob Info");

        // Fails unless the next started component is UserInfoActivity, then builds that screen
        // from the same intent.
        UserInfoActivity profile = app.next(UserInfoActivity.class);
        AppHarness.waitForText(profile, "Fans 0");
        AppHarness.click(profile, R.id.tv_follow);
        // The follow tap is confirmed in a dialog; only after OK does the count go from 0 to 1.
        SocialFlow.clickDialog(R.id.tv_ok);
        AppHarness.waitForText(profile, "Fans 1");
        assertTrue(AppHarness.visibleTexts(profile).contains("Following"));
        // Checks the server's store as well, not just the screen text.
        assertTrue(SocialFlow.store().isFollowing(alice.userid, bob.userid));

        // The same button toggles: a second tap and OK unfollow, taking the count from 1 back to
        // 0.
        AppHarness.click(profile, R.id.tv_follow);
        SocialFlow.clickDialog(R.id.tv_ok);
        AppHarness.waitForText(profile, "Fans 0");
        // contains compares whole strings, so "Following" does not satisfy the check for "Follow".
        assertTrue(AppHarness.visibleTexts(profile).contains("Follow"));
        assertFalse(SocialFlow.store().isFollowing(alice.userid, bob.userid));
    }

    @Test
    public void ownerTakesANewAvatarWithTheCamera() throws Exception {
        MainActivity main = SocialFlow.signIn(app, "wx-info-cam", "Cam Info");
        User cam = SocialFlow.me("wx-info-cam");
        // The wait at the end re-reads this same object's field, so the change must land on this
        // instance.
        String before = cam.update_avatar_time;
        AppHarness.click(main, R.id.tv_tab_me);
        AppHarness.click(main, R.id.tv_me_profile);
        UserInfoActivity profile = app.next(UserInfoActivity.class);
        // The camera permission is granted on the application's shadow before the avatar tap.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AppHarness.click(profile, R.id.tv_change_avatar);
        AppHarness.clickInDialog(R.id.tv_camera);

        // the camera app (the test) writes the photo where the intent's content Uri points: a file
        // Uri may not leave the app
        Intent camera = shadowOf(profile).getNextStartedActivityForResult().intent;
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", out.getScheme());
        // The first path segment names the external cache; for a path of /external_cache/NAME, the
        // next line writes three bytes to the file NAME in getExternalCacheDir().
        assertEquals("external_cache", out.getPathSegments().get(0));
        Files.write(new File(profile.getExternalCacheDir(), out.getLastPathSegment()).toPath(), new byte[]{1, 2, 3});
        // The result carries no data intent: the photo is expected only at the output Uri.
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);
        // Runs the main looper and polls every 10 ms, failing after 15000 ms if the avatar time is
        // unchanged.
        AppHarness.waitFor(() -> !Objects.equals(before, cam.update_avatar_time));
    }
}
