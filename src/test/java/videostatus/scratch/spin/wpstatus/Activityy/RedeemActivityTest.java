/*
 * Checks the redeem screen's tier choice and the payout Intent it builds. openFromWallet reaches
 * the screen by tapping the wallet's withdraw button, and the payout tests share it. Each tier is
 * a view id, paytm_1..6 or paypal_1..6, whose click sets the coin count and the payment method.
 * The tab layouts only switch what is shown, so a tab alone selects nothing.
 */
package videostatus.scratch.spin.wpstatus.Activityy;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import videostatus.scratch.spin.wpstatus.Harness;
import videostatus.scratch.spin.wpstatus.Model_cls.Extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * J13: the Paytm and PayPal tiers; redeem opens the payout with the chosen tier's coins, or refuses
 * when no tier was chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class RedeemActivityTest {

    @Before
    public void setUp() {
        Harness.prepare();
    }

    /**
     * Package-visible and static so that the payout test can reach the redeem screen by the same
     * route.
     */
    static RedeemActivity openFromWallet() {
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        Harness.click(wallet, "bt_Withdraw");
        return Robolectric.buildActivity(RedeemActivity.class, Harness.nextStarted(wallet)).setup().get();
    }

    @Test
    public void withoutATierRedeemOnlySaysSo() {
        RedeemActivity redeem = openFromWallet();
        // Switching to the PayPal tab selects no tier, so redeem still has no amount to send.
        Harness.click(redeem, "paypal_lay");
        Harness.click(redeem, "tv_redeem");

        assertEquals("Please Select Valid Amount", ShadowToast.getTextOfLatestToast());
        // A refused redeem starts no screen at all, only the toast.
        assertNull(Harness.nextStarted(redeem));
    }

    @Test
    public void eachOptionAsksItsTierAndTheMethodFollowsTheLastOptionNotTheTab() {
        RedeemActivity redeem = openFromWallet();
        // Expected coins per option in click order; both lists start at 6000 but then differ, for
        // example 12000 against 10000 for the second tier.
        int[] paytm = {6000, 12000, 18000, 24000, 30000, 36000};
        int[] paypal = {6000, 10000, 14000, 18000, 24000, 30000};
        for (int i = 0; i < 6; i++) {
            Harness.click(redeem, "paytm_" + (i + 1));
            Harness.click(redeem, "tv_redeem");
            Intent payout = Harness.nextStarted(redeem);
            assertEquals(paytm[i], payout.getIntExtra(Extras.coinsKey, 0));
            assertEquals(true, payout.getBooleanExtra(Extras.paytmKey, false));
        }
        Harness.click(redeem, "paypal_lay");
        for (int i = 0; i < 6; i++) {
            Harness.click(redeem, "paypal_" + (i + 1));
            Harness.click(redeem, "tv_redeem");
            Intent payout = Harness.nextStarted(redeem);
            assertEquals(PayuserActivity.class.getName(), payout.getComponent().getClassName());
            assertEquals(paypal[i], payout.getIntExtra(Extras.coinsKey, 0));
            assertEquals(false, payout.getBooleanExtra(Extras.paytmKey, true));
        }
        // The last option chosen was paypal_6, so going back to the Paytm tab still sends paytmKey
        // false; the method follows the option, not the tab.
        Harness.click(redeem, "paytm_lay");
        Harness.click(redeem, "tv_redeem");
        assertEquals(false, Harness.nextStarted(redeem).getBooleanExtra(Extras.paytmKey, true));
    }
}
