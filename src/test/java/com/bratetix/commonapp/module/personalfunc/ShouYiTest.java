/*
 * Checks the earnings screen and the point cards opened from the "me" tab. The first test raises
 * the user's points on the server after sign-in and relies on the screen reading the user again:
 * 500 points show as 50 and a withdrawal of 50 RMB takes them to 0, after which the record list
 * and exchange screen are checked. The second test sets figures on the server, refreshes the saved
 * user so the card sees them, and checks what it shows.
 */
package com.bratetix.commonapp.module.personalfunc;

import android.widget.ImageView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.user.PushRegistrar;
import com.bratetix.commonapp.module.personalfunc.shouyi.BiYinShouYiActivity;
import com.bratetix.commonapp.module.personalfunc.shouyi.ExchangeActivity;
import com.bratetix.commonapp.module.personalfunc.shouyi.PointCardActivity;
import com.bratetix.commonapp.module.personalfunc.shouyi.TixianRecordActivity;
import com.bratetix.commonapp.testing.AppHarness;
import com.bratetix.commonapp.testing.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubs.Servers;
import stubs.api.PersonalStore;
import stubs.api.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * My earnings from the "me" tab: the points, their value and limits, a withdrawal and its record,
 * the exchange; and the game-point and K-point cards.
 */
@RunWith(AppRunner.class)
public class ShouYiTest {
    private final PersonalApp p = new PersonalApp();

    @After
    public void tearDown() {
        p.close();
    }

    @Test
    public void showsThePointsWithdrawsAndOpensRecordsAndExchange() {
        p.signInToMe();
        // points received since sign-in: the screen reads the user again
        p.user.point = "500";
        // Opened after the server-side change so the screen fetches the 500 points.
        BiYinShouYiActivity shouyi = p.openEntry(R.id.tv_me_shouyi, BiYinShouYiActivity.class);
        AppHarness.waitForText(shouyi, "Up to 3 withdrawals a day, 10.0 to 1000.0 each");
        AppHarness.waitForText(shouyi, "500");
        // 50 is the value of the 500 points, the same 50 the withdrawal toast names.
        AppHarness.waitForText(shouyi, "50");

        // The withdrawal takes all the points: the server record drops to "0".
        AppHarness.click(shouyi, R.id.tv_lqhb);
        PersonalApp.waitForToast("withdrawal of 50 RMB submitted");
        assertEquals("0", p.user.point);
        AppHarness.waitForText(shouyi, "Up to 3 withdrawals a day, 10.0 to 1000.0 each");
        // The limits line is awaited first so the check for 500 runs after the screen has
        // reloaded.
        AppHarness.waitFor(() -> !AppHarness.visibleTexts(shouyi).contains("500"));

        AppHarness.click(shouyi, R.id.tv_withdrawrecord);
        TixianRecordActivity records = p.app.next(TixianRecordActivity.class);
        // A record row starts with the kind and amount and ends with text that differs per run, so
        // only the prefix is matched.
        AppHarness.waitFor(() -> AppHarness.visibleTexts(records).stream().anyMatch(t -> t.startsWith("withdraw point · 50 · ")));

        AppHarness.click(shouyi, R.id.tv_dhhb);
        ExchangeActivity exchange = p.app.next(ExchangeActivity.class);
        AppHarness.waitForText(exchange, "100 points for 10 coins");
    }

    @Test
    public void theCardsShowTheirFigures() {
        p.signInToMe();
        Store store = Servers.api().store;
        synchronized (store) {
            // The game points are written under the store's monitor, as in the other server-side
            // writes.
            store.personal.account(p.user.userid).gamepoint = 250;
        }
        // Chat points live on the server's user record, which the saved user picks up through the
        // refresh.
        p.user.chatpoint = "300";
        // the card shows the user as saved when its limits arrive, so the saved user is current first
        PushRegistrar.refresh();
        // The saved user must hold 300 before the card opens, or it would show the older figure.
        AppHarness.waitFor(() -> "300".equals(UserCache.getInstance().getCache().chatpoint));
        PointCardActivity cards = p.openEntry(R.id.tv_me_point_cards, PointCardActivity.class);
        AppHarness.waitForText(cards, "300");
        AppHarness.waitForText(cards, "30");
        AppHarness.waitForText(cards, "250");
        AppHarness.waitForText(cards, "5%");
        AppHarness.waitFor(() -> ((ImageView) cards.findViewById(R.id.iv_bg)).getDrawable());
        // The background image is loaded once the card's data arrives.
        assertNotNull(((ImageView) cards.findViewById(R.id.iv_bg)).getDrawable());
    }
}
