/*
 * Tests the profile form and the home screen it leads to. The profile tests pick a photo through
 * the chooser dialog, from the camera or from the gallery, feed back an activity result and save,
 * which must always open the home screen. The home tests cover the points label, the winners
 * ticker, the exit confirmation and ticker threads left after the screen is gone. A last test
 * checks that a tile opens exactly one screen when no ad loads.
 */
package videostatus.scratch.spin.wpstatus.Activityy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.startapp.android.publish.ads.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;

import videostatus.scratch.spin.wpstatus.Harness;
import videostatus.scratch.spin.wpstatus.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J5, J6 and J52: the profile is saved and shown on the home screen, whose ticker, exit dialog and
 * tiles work with the ad stand-ins answering "no fill".
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileAndHomeTest {

    @Before
    public void setUp() {
        Harness.prepare();
    }

    @Test
    public void aPhotoFromTheCameraAndTheNameAreSavedAndShownAtHome() {
        // Built without setup only to reach the application context, so the number is stored
        // before the profile screen reads it.
        Activity app = Robolectric.buildActivity(Activity.class).get();
        app.getApplicationContext().getSharedPreferences("MyPref", 0).edit().putString("key_mobile", "9876543210").commit();
        MainActivity profile = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("9876543210", ((TextView) profile.findViewById(R.id.e_mobile)).getText().toString());

        Harness.click(profile, "img_Select");
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the picker is the camera choice; the started Intent is then read back as a
        // start-for-result.
        picker.getListView().performItemClick(null, 0, 0);
        Harness.drain();
        Intent camera = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Camera results carry their thumbnail as a Bitmap in the "data" extra, so an 8×8 bitmap
        // is enough to go through the save path.
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, photo);
        ((TextView) profile.findViewById(R.id.e_name)).setText("Asha");
        Harness.click(profile, "save_tv");

        Intent home = Harness.nextStarted(profile);
        assertEquals(OneActivity.class.getName(), home.getComponent().getClassName());
        // Saving stores the image as a non-empty "image_new" string in "MyPref", which the home
        // screen can read later.
        assertFalse(profile.getSharedPreferences("MyPref", 0).getString("image_new", "").isEmpty());
        OneActivity one = Robolectric.buildActivity(OneActivity.class, home).setup().get();
        assertEquals("Asha", ((TextView) one.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("9876543210", ((TextView) one.findViewById(R.id.tv_num)).getText().toString());
    }

    @Test
    public void aGalleryPickThatFindsNoRowLeavesTheFormSavable() {
        MainActivity profile = Robolectric.buildActivity(MainActivity.class).setup().get();
        Harness.click(profile, "img_Select");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Harness.drain();
        Intent gallery = shadowOf(profile).getNextStartedActivityForResult().intent;
        // A cursor whose moveToFirst is false is a query that found no row for the picked URI.
        // close is empty so that closing the cursor has nothing to fail on.
        shadowOf(profile.getContentResolver()).setCursor(new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return false;
            }

            @Override
            public int getColumnIndex(String column) {
                return 0;
            }

            @Override
            public void close() {
            }
        });
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // Even with no image found, saving must still lead home.
        Harness.click(profile, "save_tv");
        assertEquals(OneActivity.class.getName(), Harness.nextStarted(profile).getComponent().getClassName());
    }

    /** Each resume schedules a new ticker; none of them may outlive the screen. */
    @Test
    public void noTickerOutlivesTheHomeScreen() {
        // Snapshot of existing java.util.Timer threads, which are named "Timer-" plus a number, so
        // that only threads started by this screen count.
        Set<Thread> before = timerThreads();
        // Three pause and two resume calls start two tickers. After destroy, no thread outside the
        // snapshot may remain.
        Robolectric.buildActivity(OneActivity.class).setup().pause().resume().pause().resume().pause().stop().destroy();
        assertTrue(Harness.waitFor(() -> before.containsAll(timerThreads())));
    }

    private static Set<Thread> timerThreads() {
        Set<Thread> timers = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Timer-")) {
                timers.add(thread);
            }
        }
        return timers;
    }

    @Test
    public void homeShowsPointsAndWinnersAndAsksBeforeExit() {
        OneActivity one = Robolectric.buildActivity(OneActivity.class).setup().get();
        assertEquals("0", ((TextView) one.findViewById(R.id.tv_point_toolbar)).getText().toString());
        TextView winners = one.findViewById(R.id.broadcast_txt);
        // The ticker fills the text on its own thread, so the check waits for a line such as "X
        // won Rs 50 today".
        assertTrue(Harness.waitFor(() -> winners.getText().toString().matches(".+ won Rs \\d+ today")));

        // Back only opens the exit dialog; the activity must stay alive until "yes" is pressed.
        one.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertFalse(one.isFinishing());
        exit.findViewById(R.id.bt_yes).performClick();
        assertTrue(one.isFinishing());
    }

    @Test
    public void aTileOpensItsScreenOnceWhenNoAdFills() {
        OneActivity one = Robolectric.buildActivity(OneActivity.class).setup().get();
        LinearLayout banner = one.findViewById(R.id.ad_view);
        // The banner is added on a queued task, so the queue is drained before its first child is
        // checked.
        Harness.drain();
        assertTrue(banner.getChildAt(0) instanceof Banner);

        Harness.click(one, "iv_wallet");
        // 3000 ms lets the ad attempt fail. The tile must start WalletActivity once, leave no
        // second start and close its loading dialog.
        Harness.advance(3000);
        assertEquals(WalletActivity.class.getName(), Harness.nextStarted(one).getComponent().getClassName());
        assertNull(Harness.nextStarted(one));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
