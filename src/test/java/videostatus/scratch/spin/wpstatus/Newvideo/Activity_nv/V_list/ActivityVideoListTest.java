/*
 * Robolectric tests for a category's video list. They cover the first page with its ad rows,
 * loading the next page, the popular sort and tag filter restarting from page one, the heart
 * toggling a Favorite_Video row, and an empty category. They also cover two VideoListLoader
 * requests running at once, and the close-only dialog shown on a failed load or with no network.
 * Before each test, Harness.prepare sets up the test server and Hub.loadTags loads the trending
 * tags the tag test taps. The open helper builds the screen directly from a category id and name.
 */
package videostatus.scratch.spin.wpstatus.Newvideo.Activity_nv.V_list;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import videostatus.scratch.spin.wpstatus.Harness;
import videostatus.scratch.spin.wpstatus.Newvideo.Activity_nv.MainAct;
import videostatus.scratch.spin.wpstatus.Newvideo.Activity_nv.V_detail.ActivityVideoDetail;
import videostatus.scratch.spin.wpstatus.Newvideo.Hub;
import videostatus.scratch.spin.wpstatus.Newvideo.Utilityyy.FavoriteDatabase;
import videostatus.scratch.spin.wpstatus.Newvideo.model.video_list.ModelVideo;
import videostatus.scratch.spin.wpstatus.Newvideo.model.video_list.VideoListModel;
import videostatus.scratch.spin.wpstatus.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J22: a category's videos from the server, 15 a page with an ad row after every third, sorted
 * and filtered by tag, the heart kept in SQLite, a tap opening the player.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityVideoListTest {

    @Before
    public void setUp() {
        Harness.prepare();
        // Loads the trending tags so the tag row in popularAndATagReloadFromTheFirstPage has
        // something to tap.
        Hub.loadTags();
    }

    private static ActivityVideoList open(int categoryId, String name) {
        Intent intent = new Intent().putExtra("CategoryId", categoryId).putExtra("CategoryName", name);
        return Robolectric.buildActivity(ActivityVideoList.class, intent).setup().get();
    }

    @Test
    public void aCategoryListsItsVideosPageByPageAndATapOpensThePlayer() {
        MainAct main = Hub.open();
        // Enters through the main screen's first tab and its first row, so the list gets the
        // intent the app really builds.
        Intent intent = Hub.tap(main, Hub.tab(main, 0), 0);
        ActivityVideoList screen = Robolectric.buildActivity(ActivityVideoList.class, intent).setup().get();
        RecyclerView videos = Hub.list(screen, "rcvList");

        assertEquals("Love", screen.getSupportActionBar().getTitle());
        // 19 rows: the first page's videos plus the ad rows placed among them, with the first ad
        // at index 3 (view type 1).
        assertEquals(19, videos.getAdapter().getItemCount());
        assertEquals("Love Status 17", Hub.text(videos, 0, R.id.txtDpTitle));
        assertEquals(1, videos.getAdapter().getItemViewType(3));
        // Binding the last row, index 18, triggers the next page; it adds two rows ending with
        // "Love Status 1", and the "No More Videos !!" toast marks the end.
        Hub.row(videos, 18);
        assertTrue(Harness.waitFor(() -> videos.getAdapter().getItemCount() == 21));
        assertEquals("Love Status 1", Hub.text(videos, 20, R.id.txtDpTitle));
        assertEquals("No More Videos !!", ShadowToast.getTextOfLatestToast());

        Intent player = Hub.tap(screen, videos, 0);
        assertEquals(ActivityVideoDetail.class.getName(), player.getComponent().getClassName());
        // The player receives the tapped ModelVideo itself; id 17 matches the first row, "Love
        // Status 17".
        assertEquals(17, ((ModelVideo) player.getSerializableExtra("VideoListData")).getId());
    }

    @Test
    public void popularAndATagReloadFromTheFirstPage() {
        ActivityVideoList screen = open(1, "Love");
        RecyclerView videos = Hub.list(screen, "rcvList");

        Harness.click(screen, "btnPopular");
        // Popular reloads the list, so the test waits until the first row becomes "Love Status 8".
        assertTrue(Harness.waitFor(() -> videos.getAdapter().getItemCount() > 0
                && Hub.text(videos, 0, R.id.txtDpTitle).equals("Love Status 8")));

        // Tapping the second trending tag reloads from the first page: 6 rows, page reset to 1,
        // and lastPage set because the filtered result fits on one page.
        Hub.row(Hub.list(screen, "trending_tags"), 1).performClick();
        assertTrue(Harness.waitFor(() -> videos.getAdapter().getItemCount() == 6));
        assertEquals("Love Status 15", Hub.text(videos, 0, R.id.txtDpTitle));
        assertEquals(1, screen.page);
        assertTrue(screen.lastPage);
    }

    @Test
    public void theHeartKeepsAVideoInFavouritesUntilTappedAgain() {
        ActivityVideoList screen = open(2, "Sad");
        RecyclerView videos = Hub.list(screen, "rcvList");
        FavoriteDatabase db = new FavoriteDatabase(screen);

        // The heart of the first Sad video, id 19, adds a Favorite_Video row on the first press
        // and removes it on the second.
        Hub.press(Hub.row(videos, 0).findViewById(R.id.btnFav));
        assertTrue(db.hasRow("19", "Favorite_Video", "video_id"));
        Hub.press(Hub.row(videos, 0).findViewById(R.id.btnFav));
        assertFalse(db.hasRow("19", "Favorite_Video", "video_id"));
    }

    @Test
    public void aCategoryWithoutVideosSaysSo() {
        // Category 99 has no videos, so the message shows and lastPage is set, which stops further
        // loads.
        ActivityVideoList screen = open(99, "None");
        TextView message = (TextView) Harness.view(screen, "txtMessage");
        assertTrue(Harness.waitFor(() -> message.getVisibility() == View.VISIBLE));
        assertEquals("No Video Found !!", message.getText().toString());
        assertTrue(screen.lastPage);
    }

    @Test
    public void twoLoadsAtOnceEachReachTheirOwnScreen() {
        VideoListModel[] got = new VideoListModel[2];
        // Both requests go through the same singleton loader for different categories, and each
        // callback writes only its own slot; the check is that neither response reaches the other
        // caller.
        VideoListLoader.getInstance().load(response -> got[0] = response, 1, "latest", "", 1, "");
        VideoListLoader.getInstance().load(response -> got[1] = response, 2, "latest", "", 1, "");
        assertTrue(Harness.waitFor(() -> got[0] != null && got[1] != null));
        assertEquals("Love Status 17", got[0].getData().get(0).getName());
        assertEquals("Sad Status 19", got[1].getData().get(0).getName());
    }

    @Test
    public void aFailedLoadOffersToCloseInsteadOfLoadingOn() {
        Harness.prepare(); // a new client, for a host that refuses
        RuntimeEnvironment.getApplication().getSharedPreferences("VideoStatus", Context.MODE_PRIVATE).edit()
                .putString("baseUrl", "http://127.0.0.1:1/").commit();
        ActivityVideoList screen = open(1, "Love");
        assertTrue(Harness.waitFor(() -> ShadowDialog.getLatestDialog() != null));
        // When the error dialog appears, the loading layout is already hidden and the dialog shows
        // check_internet.
        assertEquals(View.GONE, Harness.view(screen, "loader_layout").getVisibility());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.check_internet), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void withoutNetworkTheListOnlyOffersToClose() {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the dialog appears during setup, so no waiting is needed.
        shadowOf(network).setActiveNetworkInfo(null);
        ActivityVideoList screen = open(1, "Love");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.check_internet), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button closes the screen; draining the looper runs the click before
        // finishing is checked.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Harness.drain();
        assertTrue(screen.isFinishing());
    }
}
