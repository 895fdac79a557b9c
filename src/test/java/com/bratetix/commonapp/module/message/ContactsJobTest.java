/*
 * Checks the recommended contacts screen. The phone's address book is replaced by a content
 * provider serving PhoneContacts.rows: one row matches a number bound to a server user, the other
 * matches nobody. After a WeChat sign-in and a follow made on the server, the contacts screen must
 * list the bound user with the following state and leave out the unknown number. query reads the
 * static rows at call time, so they must be set before the app asks.
 */
package com.bratetix.commonapp.module.message;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.login.LoginActivity;
import com.bratetix.commonapp.module.main.MainActivity;
import com.bratetix.commonapp.module.message.contacts.ContactsActivity;
import com.bratetix.commonapp.route.ActivityRegistry;
import com.bratetix.commonapp.testing.AppHarness;
import com.bratetix.commonapp.testing.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import stubs.Servers;
import stubs.api.User;

/**
 * Contacts, "recommended": the phone's contacts are looked up on the server and shown with whether
 * the user follows them.
 */
@RunWith(AppRunner.class)
public class ContactsJobTest {
    private final AppHarness app = new AppHarness();

    /** The phone's contacts: two numbers, one of a signed-up user. */
    public static class PhoneContacts extends ContentProvider {
        /**
         * Static, so the test can fill it before Robolectric creates the provider; each row holds
         * a name and then a number.
         */
        static String[][] rows = {};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The columns are whatever the app asks for and each row supplies two values. The
            // app's projection must therefore have exactly two columns, or MatrixCursor.addRow
            // throws IllegalArgumentException. The uri, selection and sort are ignored.
            MatrixCursor c = new MatrixCursor(projection);
            for (String[] row : rows) {
                c.addRow(new Object[]{row[0], row[1]});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void recommendedListsSignedUpContactsWithFollowState() {
        User erin = Servers.api().store.create();
        erin.nickname = "Erin";
        // The number is built from the userid so it is unique per run, e.g. userid 42 gives 13942.
        String mobile = "139" + erin.userid;
        Servers.api().store.bindAccount(mobile, erin);
        // Erin's number shows with a space after the first three digits, e.g. 139 42, so the
        // lookup has to match it to the bound 13942; Nobody's 100 is bound to no user.
        PhoneContacts.rows = new String[][]{{"Erin at work", mobile.substring(0, 3) + " " + mobile.substring(3)}, {"Nobody", "100"}};
        // Registered under the contacts authority, so the app's contacts queries reach
        // PhoneContacts.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);

        AppHarness.signInAs("wx", "wx-frank" + System.nanoTime(), "Frank", null);
        app.launch();
        AppHarness.click(app.next(LoginActivity.class), R.id.tv_wx);
        MainActivity main = app.next(MainActivity.class);
        // The follow is made on the server after sign-in and before the contacts screen opens, so
        // the screen's lookup already sees it.
        Servers.api().store.follow(UserCache.getInstance().getCache().userid, erin.userid);

        ActivityRegistry.getActivity(ActivityRegistry.CONTACTS_ACTIVITY).startActivity(main, null);
        ContactsActivity contacts = app.next(ContactsActivity.class);
        AppHarness.waitForText(contacts, "Erin");
        List<String> texts = AppHarness.visibleTexts(contacts);
        assertTrue(texts.contains("Recommended"));
        assertTrue(texts.contains("Following"));
        // Nobody's number matches no user, so that contact must not be listed.
        assertFalse(texts.contains("Nobody"));
    }
}
