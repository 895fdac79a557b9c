/*
 * Checks the props screen: a mount added to the user's account on the server side is listed, put
 * in use and linked to its shop, and the noble card leads to the VIP shop. The store is also
 * touched outside the test thread, so the test changes it only while holding its monitor. Each
 * entry is opened through PersonalApp, which signs in a new user first.
 */
package com.bratetix.commonapp.module.personalfunc;

import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.personalfunc.mydaoju.MyDaoJuActivity;
import com.bratetix.commonapp.module.shop.ShopSingleActivity;
import com.bratetix.commonapp.testing.AppHarness;
import com.bratetix.commonapp.testing.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import stubs.Servers;
import stubs.api.PersonalStore;
import stubs.api.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * My props from the "me" tab: the tabs of mounts, numbers and noble/VIP, putting a mount in use,
 * its shop, and the VIP shop the noble card leads to.
 */
@RunWith(AppRunner.class)
public class DaoJuTest {
    private final PersonalApp p = new PersonalApp();

    @After
    public void tearDown() {
        p.close();
    }

    @Test
    public void listsPropsPutsAMountInUseAndOpensItsShop() {
        p.signInToMe();
        Store store = Servers.api().store;
        // The end time is 30 days plus one hour ahead: 30 * 86400000 ms is 30 days, and the extra
        // 3600000 ms (one hour) keeps a count that rounds down from reading 29 as seconds pass
        // during the test.
        String end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis() + 30 * 86400000L + 3600000L));
        // The write is made under the store's monitor so it does not race other code that locks
        // the store.
        synchronized (store) {
            store.personal.account(p.user.userid).horses.add(new PersonalStore.Owned("1", "1", "White Horse", end, false));
        }
        MyDaoJuActivity daoju = p.openEntry(R.id.tv_me_daoju, MyDaoJuActivity.class);
        AppHarness.waitForText(daoju, "White Horse · 30 days left");
        AppHarness.waitForText(daoju, p.user.usernumber + " · Permanent");
        List<String> texts = AppHarness.visibleTexts(daoju);
        assertTrue(texts.toString(), texts.contains("Mounts") && texts.contains("Numbers") && texts.contains("Noble and VIP"));
        assertTrue(texts.toString(), texts.contains("Noble: None · 0 days left"));
        // "--" means no mount is in use yet.
        assertEquals("--", ((TextView) daoju.findViewById(R.id.tv_zuojia)).getText().toString());

        PersonalApp.clickText(daoju, "Use");
        // The toast shows before the mount fields update, so the label below is awaited and not
        // read at once.
        PersonalApp.waitForToast("White Horse is in use");
        TextView tv_zuojia = daoju.findViewById(R.id.tv_zuojia);
        AppHarness.waitFor(() -> "White Horse".equals(tv_zuojia.getText().toString()));
        // The days field shows the same 30-day count as the list row.
        assertEquals("30", ((TextView) daoju.findViewById(R.id.tv_day_zuojia)).getText().toString());

        PersonalApp.clickText(daoju, "White Horse · 30 days left");
        ShopSingleActivity shop = p.app.next(ShopSingleActivity.class);
        // Opening the shop from a mount row finishes the props screen.
        assertTrue(daoju.isFinishing());
        AppHarness.waitForText(shop, "White Horse · 100 coins for 30 days");

        // the noble card closes the props and the "me" tab opens the VIP shop
        MyDaoJuActivity again = p.openEntry(R.id.tv_me_daoju, MyDaoJuActivity.class);
        // The noble card also finishes the props screen before the VIP shop opens.
        AppHarness.click(again, R.id.guizuLL);
        assertTrue(again.isFinishing());
        AppHarness.waitForText(p.app.next(ShopSingleActivity.class), "VIP 1 · 200 coins for 30 days");
    }
}
