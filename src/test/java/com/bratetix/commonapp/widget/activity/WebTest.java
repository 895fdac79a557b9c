/*
 * Runs the web screens under Robolectric controllers built from the intent that the registry or
 * H5SingleActivity.startFrom started, so the test drives pause, resume and destroy itself. Each
 * finally block tears the controller down. host reaches the android.webkit.WebView inside the
 * app's WebView wrapper; its shadow exposes the loaded URL, the clients, the JavaScript bridge and
 * the reload count. The first test follows a server help page from load to share, then an Alipay
 * link. The second checks that a picked file reaches the page and that a resume reloads it only
 * when no result came back.
 */
package com.bratetix.commonapp.widget.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.module.js.JsInterface;
import com.bratetix.commonapp.module.main.MainActivity;
import com.bratetix.commonapp.module.user.SocialFlow;
import com.bratetix.commonapp.route.ActivityRegistry;
import com.bratetix.commonapp.testing.AppHarness;
import com.bratetix.commonapp.testing.AppRunner;
import com.bratetix.commonapp.widget.activity.share.ShareChooseActivity;
import com.bratetix.commonapp.widget.activity.web.H5SingleActivity;
import com.bratetix.commonapp.widget.activity.web.WebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * In-app web pages: a page of the server with its title and share button, the share data the
 * page hands over, an Alipay link handed to the outside, and the single H5 page's reload, which
 * keeps a picture picked for the page.
 */
@RunWith(AppRunner.class)
public class WebTest {
    private final AppHarness app = new AppHarness();

    @After
    public void tearDown() {
        app.close();
    }

    /** The system web view the page's WebView shows pages in. */
    private static android.webkit.WebView host(com.bratetix.tbs.WebView webView) {
        // The wrapper must be a ViewGroup whose first child is the system web view; otherwise the
        // cast throws.
        return (android.webkit.WebView) ((ViewGroup) webView).getChildAt(0);
    }

    @Test
    public void pageSharesItsDataAndHandsAlipayLinksOut() throws Exception {
        MainActivity main = SocialFlow.signIn(app, "wx-web-wes", "Wes Web");
        String url = ApiUrls.BASE_URL + "iumobile_beibei/apis/help_page.php?type=new&id=11";
        Intent intent = new Intent();
        intent.putExtra("URL", url);
        intent.putExtra("TITLE", "Help");
        ActivityRegistry.getActivity(ActivityRegistry.WEB_ACTIVITY).startActivity(main, intent);
        // Builds the activity from the started intent instead of taking it from the harness, so
        // the controller owns its lifecycle.
        ActivityController<WebActivity> c = Robolectric.buildActivity(WebActivity.class, app.nextStarted()).setup();
        WebActivity web = c.get();
        try {
            assertTrue(AppHarness.visibleTexts(web).contains("Help"));
            ShadowWebView page = shadowOf(host(web.findViewById(R.id.webView)));
            assertEquals(url, page.getLastLoadedUrl());
            String html;
            // Fetches the page directly to confirm that the server's HTML defines fromAppGetShare
            // calling the liveapp bridge. The \A delimiter makes the Scanner read the whole stream
            // as one token.
            try (InputStream in = new URL(url).openStream()) {
                html = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            }
            assertTrue(url + " " + html, html.contains("function fromAppGetShare(){liveapp.onGetShareUrlFromWeb("));

            // the page has loaded: the app asks it for its share data, which the page hands over
            page.getWebViewClient().onPageFinished(host(web.findViewById(R.id.webView)), url);
            assertEquals("javascript:fromAppGetShare()", page.getLastLoadedUrl());
            String shareUrl = stubs.Servers.api().baseUrl() + "/iumobile_beibei/apis/help_page.php?id=11";
            ((JsInterface) page.getJavascriptInterface("liveapp")).onGetShareUrlFromWeb(shareUrl, "Help 11", "Help 11 page");
            // The share button is shown only after the share data arrives; waitFor lets any posted
            // update run first.
            AppHarness.waitFor(() -> web.findViewById(R.id.iv_share).isShown());
            AppHarness.click(web, R.id.iv_share);
            // The share button starts ShareChooseActivity with the three values as SHAREURL,
            // SHARETITLE and SHAREDES.
            Intent share = app.nextStarted();
            assertEquals(ShareChooseActivity.class.getName(), share.getComponent().getClassName());
            assertEquals(shareUrl, share.getStringExtra("SHAREURL"));
            assertEquals("Help 11", share.getStringExtra("SHARETITLE"));
            assertEquals("Help 11 page", share.getStringExtra("SHAREDES"));

            // an Alipay link goes to the Alipay app, and coming back closes the page
            String alipay = "alipays://platformapi/startapp?appId=20000067";
            // true means the web view does not load the link itself; the app starts an ACTION_VIEW
            // intent for it instead.
            assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(host(web.findViewById(R.id.webView)), alipay));
            Intent out = app.nextStarted();
            assertEquals(Intent.ACTION_VIEW, out.getAction());
            assertEquals(Uri.parse(alipay), out.getData());
            // A pause and resume stands for coming back from the Alipay app, after which the
            // screen must be finishing.
            c.pause().resume();
            assertTrue(web.isFinishing());
        } finally {
            // Runs even when an assertion fails, so the activity and its web view are destroyed
            // before app.close.
            c.pause().stop().destroy();
        }
    }

    @Test
    public void singlePageReloadsOnResume() {
        MainActivity main = SocialFlow.signIn(app, "wx-web-xia", "Xia Web");
        Intent intent = new Intent();
        intent.putExtra("URL", ApiUrls.BASE_URL + "iumobile/h5/templates/dispatchlist.html");
        H5SingleActivity.startFrom(main, intent);
        Intent started = app.nextStarted();
        ActivityController<H5SingleActivity> c = Robolectric.buildActivity(H5SingleActivity.class, started).setup();
        try {
            android.webkit.WebView host = host(c.get().findViewById(R.id.webView));
            ShadowWebView page = shadowOf(host);
            // the first resume follows the first load
            int reloads = page.getReloadInvocations();
            assertEquals(0, reloads);

            // a picture picked for the page reaches it, and coming back keeps the page
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
            // One-slot holder the lambda can write into, because a captured local variable must be
            // effectively final.
            Uri[][] picked = new Uri[1][];
            page.getWebChromeClient().onShowFileChooser(host, value -> picked[0] = value, null);
            Intent chooser = shadowOf(c.get()).getNextStartedActivityForResult().intent;
            Uri pic = Uri.parse("content://media/external/images/media/7");
            // Paused before the result and resumed after it, as when a chooser returns; this
            // resume must leave the reload count unchanged.
            c.pause();
            shadowOf(c.get()).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(pic));
            c.resume();
            assertEquals(pic, picked[0][0]);
            assertEquals(reloads, page.getReloadInvocations());

            // A plain pause and resume with no result reloads the page exactly once.
            c.pause().resume();
            assertEquals(reloads + 1, page.getReloadInvocations());
        } finally {
            c.pause().stop().destroy();
        }
    }
}
