/*
 * Checks the wallet screen against values written straight into SharedPreferences before it
 * starts. The profile comes from "MyPref", and the points and counters come from "UserData". One
 * test reaches the wallet from its home tile and follows its two buttons. The other restarts the
 * activity after changing the store to see which values are read again.
 */
package videostatus.scratch.spin.wpstatus.Activityy;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import videostatus.scratch.spin.wpstatus.Harness;
import videostatus.scratch.spin.wpstatus.Model_cls.Extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * J12: the wallet shows the profile, the points and the activity counters; edit opens the profile,
 * withdraw the redeem screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletActivityTest {

    @Before
    public void setUp() {
        Harness.prepare();
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the values are in place before the activity reads them.
        app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
                .putString("name", "Asha").putString("mbl_new", "9876543210").commit();
        app.getSharedPreferences("UserData", Context.MODE_PRIVATE).edit().putString("point", "120")
                .putString("videoCount", "4").putString("spinCount", "3").putString("scratchCount", "2")
                .putString("slotCount", "1").commit();
    }

    /**
     * Shared within the package. It reads a TextView's text by its id name through Harness.view.
     */
    static String text(android.app.Activity activity, String id) {
        return ((TextView) Harness.view(activity, id)).getText().toString();
    }

    @Test
    public void theWalletTileShowsProfileAndCountersAndItsButtonsOpenTheirScreens() {
        OneActivity home = Robolectric.buildActivity(OneActivity.class).setup().get();
        Harness.click(home, "iv_wallet");
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class, Harness.nextStarted(home)).setup().get();

        assertEquals("Asha", text(wallet, "tvname"));
        assertEquals("9876543210", text(wallet, "tvmobb"));
        assertEquals("120", text(wallet, "point_total"));
        assertEquals("4", text(wallet, "video_tv"));
        assertEquals("3", text(wallet, "spin_tv"));
        assertEquals("2", text(wallet, "scratch_tv"));
        assertEquals("1", text(wallet, "slot_tv"));

        // Cleared first, so the next assertion shows that the edit click is what set the bitmap.
        Extras.profileBitmap = null;
        Harness.click(wallet, "bt_edit");
        assertEquals(MainActivity.class.getName(), Harness.nextStarted(wallet).getComponent().getClassName());
        assertNotNull(Extras.profileBitmap);
        Harness.click(wallet, "bt_Withdraw");
        assertEquals(RedeemActivity.class.getName(), Harness.nextStarted(wallet).getComponent().getClassName());
    }

    @Test
    public void onReturnOnlyThePointsAreReadAgain() {
        ActivityController<WalletActivity> wallet = Robolectric.buildActivity(WalletActivity.class).setup();
        RuntimeEnvironment.getApplication().getSharedPreferences("UserData", Context.MODE_PRIVATE).edit()
                .putString("point", "70").putString("spinCount", "9").commit();
        // Pause, stop, restart and resume act like coming back to the screen. Points show the new
        // "70", but spin_tv keeps "3" although the store now says "9".
        wallet.pause().stop().restart().resume();

        assertEquals("70", text(wallet.get(), "point_total"));
        assertEquals("3", text(wallet.get(), "spin_tv"));
    }
}
