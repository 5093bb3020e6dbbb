/*
 * Checks the payout request end to end, from the wallet through the redeem tiers to the payout
 * screen. request seeds the point balance and the login number in their two preference files,
 * picks a tier and taps the payout button. It keeps the payout screen in a field and returns the
 * dialog that the button showed. With paytm_1 costing 6000 coins, 7000 points leave 1000 after OK,
 * while 5999 points get a refusal and the balance stays the same.
 */
package videostatus.scratch.spin.wpstatus.Activityy;

import android.app.Dialog;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import videostatus.scratch.spin.wpstatus.Harness;
import videostatus.scratch.spin.wpstatus.Model_cls.AppUtils;
import videostatus.scratch.spin.wpstatus.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * J14: a payout request to the number given at login pays from the balance when the points are
 * enough, and says they are not otherwise.
 */
@RunWith(RobolectricTestRunner.class)
public class PayuserActivityTest {

    /**
     * Set by request, so that a test can also read views on the payout screen.
     */
    private PayuserActivity payuser;

    @Before
    public void setUp() {
        Harness.prepare();
    }

    /**
     * Balance and number go into their preference files before any screen is built, so the screens
     * read them when they are created.
     */
    private Dialog request(String points, String tier) {
        RuntimeEnvironment.getApplication().getSharedPreferences("UserData", Context.MODE_PRIVATE).edit()
                .putString("point", points).commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
                .putString("key_mobile", "9123456780").commit();
        // Reuses the redeem test's helper, so the payout Intent carries the tier's real extras.
        RedeemActivity redeem = RedeemActivityTest.openFromWallet();
        Harness.click(redeem, tier);
        Harness.click(redeem, "tv_redeem");
        payuser = Robolectric.buildActivity(PayuserActivity.class, Harness.nextStarted(redeem)).setup().get();
        Harness.click(payuser, "reqpayment");
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((android.widget.TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void enoughPointsPayTheLoginNumberAndTheCostComesOffTheBalance() {
        // paytm_1 asks 6000 coins, so 7000 is enough and leaves 7000 - 6000 = 1000.
        Dialog dialog = request("7000", "paytm_1");
        assertEquals("Mobile number: 9123456780", ((android.widget.TextView) payuser.findViewById(R.id.number)).getText().toString());
        assertEquals("Success", text(dialog, R.id.dilg_title));

        // The balance only drops once OK is pressed and the queued work has run.
        dialog.findViewById(R.id.tv_ok).performClick();
        Harness.drain();
        assertFalse(dialog.isShowing());
        assertEquals("1000", AppUtils.getPoint());
    }

    @Test
    public void tooFewPointsSayNotEnoughCoinsAndKeepTheBalance() {
        // 5999 is one coin short of the 6000 tier, so the request is refused.
        Dialog dialog = request("5999", "paytm_1");
        assertEquals("Sorry", text(dialog, R.id.dilg_title));
        assertEquals("You have not enough coins", text(dialog, R.id.dialog_msg));

        dialog.findViewById(R.id.tv_ok).performClick();
        Harness.drain();
        assertEquals("5999", AppUtils.getPoint());
    }
}
