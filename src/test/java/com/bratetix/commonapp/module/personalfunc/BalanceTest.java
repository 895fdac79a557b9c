/*
 * Checks recharging from the "me" tab by swapping the biller that BillingClient pays through. With
 * no biller set, the pay screen reports billing as unavailable and the balance stays 100. With a
 * biller that marks the order paid on the server, the balance becomes 160. tearDown clears the
 * biller so it cannot carry over into other tests.
 */
package com.bratetix.commonapp.module.personalfunc;

import android.content.Intent;

import com.bratetix.billing.BillingClient;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.personalfunc.balance.MyBalanceActivity;
import com.bratetix.commonapp.testing.AppHarness;
import com.bratetix.commonapp.testing.AppRunner;
import com.bratetix.commonapp.widget.activity.pay.PayChooseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubs.Servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Charging the balance from the "me" tab: the packages, the pay screen, billing's answer.
 */
@RunWith(AppRunner.class)
public class BalanceTest {
    private final PersonalApp p = new PersonalApp();

    @After
    public void tearDown() {
        BillingClient.setBiller(null);
        p.close();
    }

    /**
     * Waits for a package's text so the packages have loaded before any tap.
     */
    private MyBalanceActivity openBalance() {
        p.signInToMe();
        MyBalanceActivity balance = p.openEntry(R.id.tv_me_balance, MyBalanceActivity.class);
        AppHarness.waitForText(balance, "60 Coins · ¥6");
        return balance;
    }

    @Test
    public void unpaidLeavesTheBalanceAndAPaidOrderIsCredited() {
        MyBalanceActivity balance = openBalance();
        assertTrue(AppHarness.visibleTexts(balance).contains("100"));
        AppHarness.click(balance, R.id.tv_confirm);
        PayChooseActivity pay = p.app.next(PayChooseActivity.class);
        // Nothing was charged, so the user's balance is unchanged.
        PersonalApp.waitForToast("Not paid: the billing service is not available");
        assertEquals("100", p.user.balance);

        // as the billing service would: the order is paid and the server told so
        BillingClient.setBiller((payType, orderInfo) -> Servers.api().store.personal.payOrder(orderInfo.split("[=&]")[1]));
        AppHarness.click(pay, R.id.tv_pay);
        // The pay screen finishes once the payment goes through; the balance is checked after
        // that.
        AppHarness.waitFor(pay::isFinishing);
        assertEquals("160", p.user.balance);
        AppHarness.waitForText(balance, "160");
    }

    @Test
    public void anUntickedClauseBlocksConfirm() {
        MyBalanceActivity balance = openBalance();
        // The clause starts ticked, so this tap unticks it.
        AppHarness.click(balance, R.id.iv_clause_status);
        AppHarness.click(balance, R.id.tv_confirm);
        PersonalApp.waitForToast("Please agree to the recharge agreement first");
        Intent started = p.app.nextStarted();
        // A null here means confirm started no screen.
        assertNull(started);
    }
}
