package videostatus.scratch.spin.wpstatus.Activityy;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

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

    @Before
    public void setUp() {
        Harness.prepare();
        RuntimeEnvironment.getApplication().getSharedPreferences("UserData", Context.MODE_PRIVATE).edit()
                .putString("point", "100").commit();
    }

    private void openFromHome() {
        OneActivity home = Robolectric.buildActivity(OneActivity.class).setup().get();
        Harness.click(home, "iv_extra");
        bonus = Robolectric.buildActivity(BonusActivity.class, Harness.nextStarted(home)).setup();
        RecyclerView list = (RecyclerView) Harness.view(bonus.get(), "app_list");
        Harness.waitFor(() -> list.getChildCount() == 3);
    }

    /** Taps the row, checks the store page it opens, and comes back with the app installed or not. */
    private void tapAndReturn(int row, String appPackage, boolean installed) {
        RecyclerView list = (RecyclerView) Harness.view(bonus.get(), "app_list");
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        assertEquals("https://play.google.com/store/apps/details?id=" + appPackage,
                Harness.nextStarted(bonus.get()).getDataString());
        bonus.pause().stop();
        if (installed) {
            PackageInfo info = new PackageInfo();
            info.packageName = appPackage;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = appPackage;
            shadowOf(bonus.get().getPackageManager()).installPackage(info);
        }
        bonus.restart().resume();
    }

    @Test
    public void installingAPromotedAppEarnsFiftyPointsOnce() {
        openFromHome();
        tapAndReturn(1, "com.example.quiztime", true);
        assertEquals("You earned 50 Coin", ShadowToast.getTextOfLatestToast());
        assertEquals("150", AppUtils.getPoint());

        bonus.pause().stop().restart().resume();
        assertEquals("You have already earned coin", ShadowToast.getTextOfLatestToast());
        assertEquals("150", AppUtils.getPoint());
    }

    @Test
    public void comingBackWithoutInstallingEarnsNothingAndAnInstallJoinsTheSavedList() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("install", "[\"com.example.photoframes\"]").commit();
        openFromHome();
        tapAndReturn(2, "com.example.ringtones", false);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("100", AppUtils.getPoint());

        tapAndReturn(1, "com.example.quiztime", true);
        assertEquals("[\"com.example.photoframes\",\"com.example.quiztime\"]",
                PreferenceManager.getDefaultSharedPreferences(bonus.get()).getString("install", ""));
    }
}
