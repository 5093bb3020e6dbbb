/*
 * Loads the developer page against the test server, waits for the app list to fill, checks its
 * size and first name, then taps a row and checks that a VIEW Intent opens the store page for that
 * app's package id.
 */
package videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import videostatus.scratch.spin.wpstatus.Harness;
import videostatus.scratch.spin.wpstatus.R;

import static org.junit.Assert.assertEquals;

/**
 * J48: the developer page lists the developer's apps from the server and opens one in the store.
 */
@RunWith(RobolectricTestRunner.class)
public class MeDevActTest {

    @Test
    public void itListsTheDevelopersAppsAndOpensOneInTheStore() {
        Harness.prepare();
        MeDevAct page = Robolectric.buildActivity(MeDevAct.class).setup().get();
        RecyclerView apps = (RecyclerView) Harness.view(page, "app_list");
        // The app list arrives asynchronously, so child views only exist after this wait.
        Harness.waitFor(() -> apps.getChildCount() > 0);

        assertEquals(3, apps.getAdapter().getItemCount());
        assertEquals("Photo Frames", ((TextView) apps.getChildAt(0).findViewById(R.id.app_name)).getText().toString());
        apps.getChildAt(0).findViewById(R.id.app_row).performClick();
        Intent store = Harness.nextStarted(page);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store address is built from the app's package id.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.photoframes", store.getDataString());
    }
}
