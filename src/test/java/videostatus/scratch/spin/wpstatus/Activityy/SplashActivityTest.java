/*
 * Checks the splash screen's two outcomes: it routes to the next screen, or it shows a dialog.
 * Tests first change what the app will meet: the server's stored version record, the installed
 * versionName, or the network state. Then they build SplashActivity and wait until it finishes or
 * a dialog appears. They check the Intent it started, the tag lists kept on AppController, or what
 * the dialog's buttons do.
 */
package videostatus.scratch.spin.wpstatus.Activityy;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.ApiServer;
import videostatus.scratch.spin.wpstatus.Harness;
import videostatus.scratch.spin.wpstatus.Model_cls.AppController;
import videostatus.scratch.spin.wpstatus.Newvideo.Activity_nv.MainAct;
import videostatus.scratch.spin.wpstatus.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J1 and J2: the splash loads the tag lists and the version record, then routes.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * The server Harness.prepare returns. Tests edit its data before starting the splash, so the
     * splash's requests already see the change.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = Harness.prepare();
    }

    private SplashActivity start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waits for whichever comes first: the splash finishing after it routes, or a dialog such
        // as an update prompt.
        Harness.waitFor(() -> splash.isFinishing() || ShadowDialog.getLatestDialog() != null);
        return splash;
    }

    @Test
    public void loadsTheTagListsWithAllFirstAndOpensFirstActivity() {
        SplashActivity splash = start();

        assertEquals(FirstActivity.class.getName(), Harness.nextStarted(splash).getComponent().getClassName());
        AppController app = AppController.getInstance();
        // Each tag list puts "All" first, so videoCategories has 4 entries in all and "All" at
        // index 0.
        assertEquals("All", app.videoCategories.get(0).getName());
        assertEquals(4, app.videoCategories.size());
        assertEquals("Cute", app.dpCategories.get(1).getName());
        assertEquals("All", app.jokeCategories.get(0).getName());
        assertEquals(4, app.textCategories.size());
    }

    @Test
    public void withoutNetworkTheDialogEndsTheApp() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removes the active network. The dialog appears during setup itself, so no wait is needed
        // before reading it.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(splash.getString(R.string.check_internet), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button only ends the app, so nothing is started afterwards.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Harness.drain();
        assertTrue(splash.isFinishing());
        assertNull(Harness.nextStarted(splash));
    }

    @Test
    public void aForcedUpdateOffersOnlyTheStoreOrExit() {
        // A version record of type "force" with versionCode "1.1" brings up a dialog that cannot
        // be cancelled.
        server.data.getAsJsonObject("statusTags").getAsJsonObject("version").addProperty("type", "force");
        server.data.getAsJsonObject("statusTags").getAsJsonObject("version").addProperty("versionCode", "1.1");
        SplashActivity splash = start();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Harness.drain();
        Intent store = Harness.nextStarted(splash);
        // The positive button opens this package's store page and finishes the splash.
        assertEquals("market://details?id=" + splash.getPackageName(), store.getDataString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void versionNamesWithTwoDotsAreComparedAsText() {
        // The record and the installed versionName are both "1.0.2". As text they are equal, so no
        // update dialog appears and the splash routes to FirstActivity.
        server.data.getAsJsonObject("statusTags").getAsJsonObject("version").addProperty("versionCode", "1.0.2");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.0.2";
        SplashActivity splash = start();

        assertEquals(FirstActivity.class.getName(), Harness.nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void anOptionalUpdateCanBeSkippedToTheStatusHub() {
        server.data.getAsJsonObject("statusTags").getAsJsonObject("version").addProperty("type", "normal");
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        // An installed versionName of "0.9" with a "normal" record brings up an update dialog that
        // can be skipped.
        info.versionName = "0.9";
        SplashActivity splash = start();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button skips the update and opens MainAct instead of FirstActivity.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Harness.drain();
        assertEquals(MainAct.class.getName(), Harness.nextStarted(splash).getComponent().getClassName());
    }
}
