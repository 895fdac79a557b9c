/*
 * Walks real-name verification from the "me" tab in three ways: photo upload confirmed by an SMS
 * code, the face check, and the Zhima hand-off under the mcc460 qualifier, which selects the
 * layout-mcc460 resources. Each test gets its own PersonalApp, which open() signs in before
 * opening the entry, and which tearDown closes, also resetting toasts. Outcomes are read from
 * toasts and from the verifyStatus the stub server stores.
 */
package com.bratetix.commonapp.module.identy;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.personalfunc.PersonalApp;
import com.bratetix.commonapp.testing.AppHarness;
import com.bratetix.commonapp.testing.AppRunner;
import com.bratetix.zhima.ZhimaHandOffActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import stubs.Servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Real-name verification from the "me" tab, in each mode its layout offers: the photo upload with
 * an SMS code, the face check (layout/) and the Zhima hand-off (layout-mcc460/).
 */
@RunWith(AppRunner.class)
public class IdentityTest {
    private static final String MOBILE = "13800000000";
    private final PersonalApp p = new PersonalApp();

    @After
    public void tearDown() {
        p.close();
    }

    /**
     * Sign-in must come first, because openEntry taps on the main screen that signInToMe sets.
     */
    private IdentityActivity open() {
        p.signInToMe();
        return p.openEntry(R.id.tv_me_identity, IdentityActivity.class);
    }

    /**
     * Throws ClassCastException if the id is not an EditText.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void photoUploadNeedsAMobileAndTheRightCode() throws IOException {
        IdentityActivity identity = open();
        AppHarness.click(identity, R.id.tv_sendcode);
        // With an empty mobile number no code is sent; only the prompt toast appears.
        PersonalApp.waitForToast("Please enter your mobile number");

        type(identity, R.id.et_mobile, MOBILE);
        AppHarness.click(identity, R.id.tv_sendcode);
        PersonalApp.waitForToast("The code was sent");
        // The stub store keeps the code it sent to that number.
        String code = Servers.api().store.personal.smsCode(MOBILE);
        type(identity, R.id.et_name, "Pat Lee");
        type(identity, R.id.et_identify, "110101199003070011");
        pickPhoto(identity, R.id.iv_id_1, "hand");
        pickPhoto(identity, R.id.iv_id_2, "front");

        // Picks a code that always differs from the real one: "222222" if the real code is
        // "111111", else "111111".
        type(identity, R.id.et_code, code.equals("111111") ? "222222" : "111111");
        AppHarness.click(identity, R.id.tv_submit);
        PersonalApp.waitForToast("wrong verification code");

        type(identity, R.id.et_code, code);
        AppHarness.click(identity, R.id.tv_submit);
        PersonalApp.waitForToast("submitted, under review");
        // "0" goes with the under-review toast; the face check below leaves "1".
        assertEquals("0", Servers.api().store.personal.account(p.user.userid).verifyStatus);
    }

    @Test
    public void faceCheckPassesForAValidIdCard() {
        // CAMERA is granted on the shadow application before the face check is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        IdentityActivity identity = open();
        type(identity, R.id.et_name, "Pat Lee");
        // "12345" is rejected with a toast before any check runs.
        type(identity, R.id.et_identify, "12345");
        AppHarness.click(identity, R.id.tv_zima);
        PersonalApp.waitForToast("not a valid id card number");

        type(identity, R.id.et_identify, "110101199003070011");
        AppHarness.click(identity, R.id.tv_zima);
        PersonalApp.waitForToast("real-name verification passed");
        assertEquals("1", Servers.api().store.personal.account(p.user.userid).verifyStatus);
    }

    @Test
    @Config(qualifiers = "mcc460")
    public void zhimaHandOffComesBackVerified() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        IdentityActivity identity = open();
        AppHarness.click(identity, R.id.tv_zima);
        // Polls until the screen has started an activity, then returns that intent.
        Intent toAlipay = AppHarness.waitFor(() -> p.app.nextStarted());
        assertTrue(toAlipay.getDataString(), toAlipay.getDataString().startsWith("alipays://platformapi/startapp?appId=20000067&url="));

        // Replays a trip to Alipay and back in lifecycle order: pause, the hand-off activity
        // answering with ZIMARESULT true, then onNewIntent before onResume, as Android delivers a
        // new intent to a running activity.
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(identity);
        p.app.open(ZhimaHandOffActivity.class, toAlipay);
        Intent back = p.app.nextStarted();
        assertTrue(back.getBooleanExtra("ZIMARESULT", false));
        instrumentation.callActivityOnNewIntent(identity, back);
        instrumentation.callActivityOnResume(identity);
        PersonalApp.waitForToast("real-name verification passed");
    }

    /** Taps a photo slot and answers the gallery with a picture file. */
    private void pickPhoto(IdentityActivity identity, int slot, String name) throws IOException {
        // Tapping a photo slot must start a gallery pick, which the next line checks.
        AppHarness.click(identity, slot);
        Intent pick = p.app.nextStarted();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A 16×16 PNG, named after the slot, is written to the cache directory. The try block
        // closes the stream before the file is handed back.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers RESULT_OK with the file's Uri as if the gallery had answered that pick request.
        shadowOf(identity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Runs the main-thread work posted by the result before the next slot is tapped.
        AppHarness.idle();
    }
}
