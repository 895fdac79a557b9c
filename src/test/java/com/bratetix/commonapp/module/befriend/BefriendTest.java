/*
 * Drives the make-friends tab of a signed-in main screen through its lists, the more panel and the
 * user search with its filter, each test starting from a fresh AppHarness that tearDown closes.
 * Users are put into the stub API through SocialFlow before sign-in, and their fields are edited
 * in place to set position, online state and the blue flag. Results are read back as the screen's
 * visible texts. shownList and findShown locate whichever RecyclerView is on screen, so the test
 * can check its layout manager.
 */
package com.bratetix.commonapp.module.befriend;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.bratetix.amap.LocationPickActivity;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.main.MainActivity;
import com.bratetix.commonapp.module.search.SearchUserActivity;
import com.bratetix.commonapp.module.user.SocialFlow;
import com.bratetix.commonapp.testing.AppHarness;
import com.bratetix.commonapp.testing.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import stubs.api.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The make-friends tab: its four lists, the grid/list switch, search and the filter.
 */
@RunWith(AppRunner.class)
public class BefriendTest {
    private final AppHarness app = new AppHarness();

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void tabsListTheirUsersAsListOrGrid() {
        // Kim Near sits 0.01 degree of latitude north of Olga, about 1.11 km, which is why "1.1km"
        // is expected; Lee Far is 0.2 degree away, so Kim must be listed first.
        User near = SocialFlow.otherUser("Kim Near", "0");
        near.lat = 31.01;
        near.lng = 121.0;
        User far = SocialFlow.otherUser("Lee Far", "1");
        far.lat = 31.2;
        far.lng = 121.0;
        User offline = SocialFlow.otherUser("Max Offline", "1");
        // A null token is what makes this user absent from the online list at the assertion below,
        // while the new-faces list still shows them.
        offline.token = null;
        User blue = SocialFlow.otherUser("Ned Blue", "1");
        blue.blueV = true;
        MainActivity main = SocialFlow.signIn(app, "wx-bf-olga", "Olga Friends");
        // Olga's position is set on her stored record before the tab is opened, so the distances
        // shown are measured from 31.0, 121.0.
        User olga = SocialFlow.me("wx-bf-olga");
        olga.lat = 31.0;
        olga.lng = 121.0;

        AppHarness.click(main, R.id.tv_tab_befriend);
        AppHarness.waitForText(main, "Lee Far");
        List<String> texts = AppHarness.visibleTexts(main);
        assertTrue(texts.indexOf("Kim Near") < texts.indexOf("Lee Far"));
        assertTrue(texts.contains("1.1km"));
        // Ned Blue, the blue-flagged user, is missing from the tab's first list but appears under
        // tv_online and tv_lan_v_prince.
        assertFalse(texts.contains("Ned Blue"));

        AppHarness.click(main, R.id.tv_online);
        AppHarness.waitForText(main, "Ned Blue");
        assertFalse(AppHarness.visibleTexts(main).contains("Max Offline"));
        AppHarness.click(main, R.id.tv_newface);
        AppHarness.waitForText(main, "Max Offline");
        AppHarness.click(main, R.id.tv_lan_v_prince);
        AppHarness.waitForText(main, "Ned Blue");
        assertFalse(AppHarness.visibleTexts(main).contains("Max Offline"));

        AppHarness.click(main, R.id.tv_befriend_more);
        AppHarness.click(main, R.id.tv_befriend_more_list_1);
        // Choosing the grid entry also closes the more panel.
        assertFalse(main.findViewById(R.id.ll_befriend_more).isShown());
        assertTrue(shownList(main).getLayoutManager() instanceof GridLayoutManager);
        // Switching to another list keeps the grid layout chosen on the previous one.
        AppHarness.click(main, R.id.tv_near);
        AppHarness.waitForText(main, "Kim Near");
        assertTrue(shownList(main).getLayoutManager() instanceof GridLayoutManager);

        // the panel's map entry opens the location picker
        AppHarness.click(main, R.id.tv_befriend_more);
        AppHarness.click(main, R.id.tv_befriend_more_list_4);
        assertEquals(LocationPickActivity.class.getName(), app.nextStarted().getComponent().getClassName());
    }

    @Test
    public void searchAndFilterListMatchingUsers() {
        // The female filter later keeps only Pia, the user created with "0".
        SocialFlow.otherUser("Pia Search", "0");
        SocialFlow.otherUser("Quin Search", "1");
        MainActivity main = SocialFlow.signIn(app, "wx-bf-rex", "Rex Friends");
        AppHarness.click(main, R.id.tv_tab_befriend);
        AppHarness.click(main, R.id.tv_befriend_more);
        AppHarness.click(main, R.id.tv_befriend_more_list_3);
        SearchUserActivity search = app.next(SearchUserActivity.class);

        EditText keyword = search.findViewById(R.id.et_search);
        // The lowercase keyword is expected to match both names containing "Search".
        keyword.setText("search");
        AppHarness.click(search, R.id.tv_search);
        AppHarness.waitForText(search, "Quin Search");
        assertTrue(AppHarness.visibleTexts(search).contains("Pia Search"));
        keyword.setText("nobody-by-this-name");
        AppHarness.click(search, R.id.tv_search);
        AppHarness.waitForText(search, "Nothing found");

        AppHarness.click(search, R.id.tv_gender_female);
        // The filter is submitted while the keyword still matches nobody, yet Pia is listed
        // afterwards.
        AppHarness.click(search, R.id.tv_filter_submit);
        AppHarness.waitForText(search, "Pia Search");
        assertFalse(AppHarness.visibleTexts(search).contains("Quin Search"));
        search.finish();

        // the filter now holds for the tab's lists: the panel, opened again, says so
        AppHarness.click(main, R.id.view_befriend_bg);
        AppHarness.click(main, R.id.tv_befriend_more);
        // Reopening the panel shows "On", marking the search filter as active on the tab.
        assertTrue(AppHarness.visibleTexts(main).contains("On"));
        AppHarness.click(main, R.id.view_befriend_bg);
        // The new-faces list now applies the female filter, so Quin stays hidden.
        AppHarness.click(main, R.id.tv_newface);
        AppHarness.waitForText(main, "Pia Search");
        assertFalse(AppHarness.visibleTexts(main).contains("Quin Search"));
    }

    /**
     * Returns null if no RecyclerView under the framelayout is on screen.
     */
    private static RecyclerView shownList(MainActivity main) {
        View content = main.findViewById(R.id.framelayout);
        return findShown(content);
    }

    /**
     * Depth-first search in child-index order that returns the first RecyclerView found. A subtree
     * whose root is not shown is skipped whole, so lists in hidden tabs are never returned.
     */
    private static RecyclerView findShown(View view) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                RecyclerView r = findShown(g.getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }
}
