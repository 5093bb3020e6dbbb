/*
 * Tests BonusActivity reached through OneActivity's "iv_extra" button, loading its list of
 * promoted apps from the local server. Every test starts with a balance of 100 points in the
 * "UserData" preferences. A row tap opens the app's store page, and coming back to the screen
 * checks whether the app is now installed. Installs that earned points are kept as a JSON array
 * under "install" in the default preferences.
 */
package videostatus.scratch.spin.wpstatus.Activityy;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;
import videostatus.scratch.spin.wpstatus.Harness;
import videostatus.scratch.spin.wpstatus.Model_cls.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * J16: the bonus screen lists the promoted apps from the server; a tap opens the app's store page
 * and coming back with the app installed earns 50 points, once per app.
 */
@RunWith(RobolectricTestRunner.class)
public class BonusActivityTest {

    private ActivityController<BonusActivity> bonus;
    private ApiServer server;

    @Before
    public void setUp() {
        server = Harness.prepare();
        // commit writes synchronously, so the balance is in place before either screen reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("UserData", Context.MODE_PRIVATE).edit()
                .putString("point", "100").commit();
    }

    private void openFromHome() {
        OneActivity home = Robolectric.buildActivity(OneActivity.class).setup().get();
        Harness.click(home, "iv_extra");
        bonus = Robolectric.buildActivity(BonusActivity.class, Harness.nextStarted(home)).setup();
        RecyclerView list = (RecyclerView) Harness.view(bonus.get(), "app_list");
        // The wait lasts until the loading dialog is gone and every adapter item has a laid-out
        // row, or there are no rows when no adapter is set.
        Harness.waitFor(() -> !bonus.get().progressDialog.isShowing()
                && list.getChildCount() == (list.getAdapter() == null ? 0 : list.getAdapter().getItemCount()));
    }

    private static void install(String appPackage) {
        PackageInfo info = new PackageInfo();
        info.packageName = appPackage;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = appPackage;
        // From here on, Robolectric's package manager reports this package as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Taps the row, checks the store page it opens, and comes back with the app installed or not. */
    private void tapAndReturn(int row, String appPackage, boolean installed) {
        RecyclerView list = (RecyclerView) Harness.view(bonus.get(), "app_list");
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        // The tap must open the store page for exactly this package.
        assertEquals("https://play.google.com/store/apps/details?id=" + appPackage,
                Harness.nextStarted(bonus.get()).getDataString());
        // Pausing and stopping stand for leaving to the store; any install happens before the
        // screen comes back, so the check made on return can see it.
        bonus.pause().stop();
        if (installed) {
            install(appPackage);
        }
        bonus.restart().resume();
    }

    @Test
    public void installingAPromotedAppEarnsFiftyPointsOnce() {
        openFromHome();
        // The tapped and installed app earns 50 points, taking the balance from 100 to 150.
        tapAndReturn(1, "com.example.quiztime", true);
        assertEquals("You earned 50 Coin", ShadowToast.getTextOfLatestToast());
        assertEquals("150", AppUtils.getPoint());

        // A second return with no new tap shows the already-earned message, and the balance stays
        // at 150.
        bonus.pause().stop().restart().resume();
        assertEquals("You have already earned coin", ShadowToast.getTextOfLatestToast());
        assertEquals("150", AppUtils.getPoint());
    }

    @Test
    public void comingBackWithoutInstallingEarnsNothingAndAnInstallJoinsTheSavedList() {
        // A previously saved install list is set up to show that a new install is added after the
        // entries already there.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("install", "[\"com.example.photoframes\"]").commit();
        openFromHome();
        tapAndReturn(2, "com.example.ringtones", false);
        // A null latest toast means no message was shown on return.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("100", AppUtils.getPoint());

        tapAndReturn(1, "com.example.quiztime", true);
        assertEquals("[\"com.example.photoframes\",\"com.example.quiztime\"]",
                PreferenceManager.getDefaultSharedPreferences(bonus.get()).getString("install", ""));
    }

    /** Only a tapped app can earn: the first app installed before any tap earns nothing. */
    @Test
    public void comingBackWithoutATapEarnsNothing() {
        install("com.example.photoframes");
        openFromHome();
        bonus.pause().stop().restart().resume();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("100", AppUtils.getPoint());
    }

    @Test
    public void anEmptyListOrAnErrorStatusShowsNoRows() {
        // An empty apps array from the server should leave the list with no rows.
        server.data.add("apps", new JsonArray());
        openFromHome();
        bonus.pause().stop().restart().resume();
        assertEquals(0, ((RecyclerView) Harness.view(bonus.get(), "app_list")).getChildCount());

        // Pointing the base URL at a path the server does not serve produces an error status,
        // which must also leave no rows.
        RuntimeEnvironment.getApplication().getSharedPreferences("VideoStatus", Context.MODE_PRIVATE).edit()
                .putString("appListBaseUrl", server.baseUrl + "missing/").commit();
        openFromHome();
        bonus.pause().stop().restart().resume();
        assertEquals(0, ((RecyclerView) Harness.view(bonus.get(), "app_list")).getChildCount());
    }
}
