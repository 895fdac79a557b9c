/*
 * Opens a help page in WebActivity and calls its WebChromeClient file chooser twice with one
 * callback that records every answer. Without permissions, the first call must answer null so the
 * page can ask again. After the storage and phone-state permissions are granted, the second call
 * starts a chooser for result. Feeding back a RESULT_OK intent with one content URI must then
 * answer an array holding just that URI.
 */
package com.bratetix.tbs;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.module.main.MainActivity;
import com.bratetix.commonapp.module.user.SocialFlow;
import com.bratetix.commonapp.route.ActivityRegistry;
import com.bratetix.commonapp.testing.AppHarness;
import com.bratetix.commonapp.testing.AppRunner;
import com.bratetix.commonapp.widget.activity.web.WebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A page's file chooser: answered with nothing when the storage permission is refused (so the page
 * may ask again), and with the picked file when it is given.
 */
@RunWith(AppRunner.class)
public class FileChooserTest {
    private final AppHarness app = new AppHarness();

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void refusedPermissionAnswersNoFileAndGrantedPicksOne() {
        MainActivity main = SocialFlow.signIn(app, "wx-file-dan", "Dan Files");
        Intent intent = new Intent();
        intent.putExtra("URL", ApiUrls.BASE_URL + "iumobile_beibei/apis/help_page.php?type=new&id=12");
        ActivityRegistry.getActivity(ActivityRegistry.WEB_ACTIVITY).startActivity(main, intent);
        WebActivity web = app.next(WebActivity.class);
        // The first child of the app's WebView wrapper is the system web view whose shadow holds
        // the clients.
        android.webkit.WebView host = (android.webkit.WebView) ((ViewGroup) web.findViewById(R.id.webView)).getChildAt(0);
        // Answers kept in arrival order: index 0 for the refused call, index 1 for the granted
        // one.
        final List<Uri[]> answers = new ArrayList<>();
        android.webkit.ValueCallback<Uri[]> callback = new android.webkit.ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                answers.add(value);
            }
        };

        shadowOf(host).getWebChromeClient().onShowFileChooser(host, callback, null);
        // Lets main-thread work run, so an answer posted from there still arrives before the
        // check.
        AppHarness.idle();
        assertEquals(1, answers.size());
        // The refused call answers null, not an empty array.
        assertNull(answers.get(0));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        shadowOf(host).getWebChromeClient().onShowFileChooser(host, callback, null);
        AppHarness.idle();
        // The chooser intent is passed back with the result, so the activity can match the result
        // to its request.
        ShadowActivity.IntentForResult chooser = shadowOf(web).getNextStartedActivityForResult();
        Uri picked = Uri.parse("content://media/external/images/1");
        shadowOf(web).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // Exactly one more answer arrives, and it comes from the granted call.
        assertEquals(2, answers.size());
        assertArrayEquals(new Uri[]{picked}, answers.get(1));
    }
}
