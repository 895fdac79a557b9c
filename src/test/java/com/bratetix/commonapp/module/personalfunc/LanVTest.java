/*
 * Checks blue-V video verification: the button's first label, the chooser dialog, the video picker
 * request, and what a picked video leads to. The picker result is handed straight to the screen
 * through Robolectric, so no real picker runs. The second test stores pass3 "1" in the saved user
 * before opening and expects a disabled "Verified" button.
 */
package com.bratetix.commonapp.module.personalfunc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.personalfunc.lanv.LanVAuthActivity;
import com.bratetix.commonapp.testing.AppHarness;
import com.bratetix.commonapp.testing.AppRunner;
import com.bratetix.commonapp.widget.activity.multipick.MultiVideoPickActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Blue-V verification from the "me" tab: a video is chosen and uploaded, and the button shows the
 * review state.
 */
@RunWith(AppRunner.class)
public class LanVTest {
    private final PersonalApp p = new PersonalApp();

    @After
    public void tearDown() {
        p.close();
    }

    @Test
    public void aChosenVideoIsUploadedAndUnderReview() throws IOException {
        p.signInToMe();
        LanVAuthActivity lanv = p.openEntry(R.id.tv_me_lanv, LanVAuthActivity.class);
        Button button = lanv.findViewById(R.id.btn_start_video_auth);
        // The new user has no verification yet, so the button invites starting one.
        assertEquals("Start video verification", button.getText().toString());

        AppHarness.click(lanv, R.id.btn_start_video_auth);
        // The latest dialog is the chooser the button opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_choose_video).performClick();
        Intent pick = p.app.nextStarted();
        assertEquals(MultiVideoPickActivity.class.getName(), pick.getComponent().getClassName());
        // The picker is asked for exactly one video.
        assertEquals(1, pick.getIntExtra("COUNT", 0));

        // A small file in the app's cache directory gives the upload a real path to read.
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        ArrayList<String> videos = new ArrayList<>();
        videos.add(video.getPath());
        // Robolectric returns the result to the screen as if the picker had finished with this
        // list under VIDEOS.
        shadowOf(lanv).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("VIDEOS", videos));

        PersonalApp.waitForToast("submitted, under review");
        AppHarness.waitFor(() -> "Under review".equals(button.getText().toString()));
        assertFalse(button.isEnabled());
        // After the upload the server keeps pass3 at "0", matching the review state shown.
        assertEquals("0", p.user.pass3);
    }

    @Test
    public void aPassedReviewShowsVerifiedOnOpening() {
        p.signInToMe();
        // The saved user is changed before the screen opens, because the label is set from it on
        // opening.
        UserCache saved = UserCache.getInstance().getCache();
        saved.pass3 = "1";
        UserCache.getInstance().saveCache(saved);
        LanVAuthActivity lanv = p.openEntry(R.id.tv_me_lanv, LanVAuthActivity.class);
        Button button = lanv.findViewById(R.id.btn_start_video_auth);
        assertEquals("Verified", button.getText().toString());
        assertFalse(button.isEnabled());
    }
}
