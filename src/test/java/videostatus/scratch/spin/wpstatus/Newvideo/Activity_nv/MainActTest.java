/*
 * Tests the status hub, opened through Hub.open, against the stub server. The tests cover its
 * storage permission request, its four tabs and what a tap on a row of each starts, and an extra
 * row in the category grid. They also cover marking and downloading a meme, paging of the memes
 * tab, and the category tabs when no server answers. Tests that need other data change server.data
 * before opening the hub, and Harness.prepare restores the served data before the next test.
 */
package videostatus.scratch.spin.wpstatus.Newvideo.Activity_nv;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import androidx.fragment.app.Fragment;

import app.category.jokes.JokesCategoryFragment;
import app.category.list.CategoryListFragment;
import app.category.video.VideoListFragment;
import server.ApiServer;
import videostatus.scratch.spin.wpstatus.Harness;
import videostatus.scratch.spin.wpstatus.Newvideo.Activity_nv.V_list.ActivityVideoList;
import videostatus.scratch.spin.wpstatus.Newvideo.Activity_nv.dp_list.ActivityDpList;
import videostatus.scratch.spin.wpstatus.Newvideo.Activity_nv.status_list.ActivityStatusList;
import videostatus.scratch.spin.wpstatus.Newvideo.Hub;
import videostatus.scratch.spin.wpstatus.Newvideo.Utilityyy.FavoriteDatabase;
import videostatus.scratch.spin.wpstatus.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J20, J21, J25, J28 and J31: the video tile opens the status hub, whose four tabs list the
 * categories and memes from the server; a category opens its list, a meme is kept and downloaded.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActTest {

    private ApiServer server;

    @Before
    public void setUp() {
        // The handle is kept so a test can add categories to the served data before the hub asks
        // for them.
        server = Harness.prepare();
    }

    @Test
    public void theVideoTileOpensTheHubWhoseTabsShowTheirListsAndACategoryOpensItsList() {
        MainAct main = Hub.open();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // Empty arrays stand for a request cut short; the tabs must still be built without a
        // grant.
        main.onRequestPermissionsResult(1, new String[0], new int[0]); // an interrupted request
        TabLayout tabs = (TabLayout) Harness.view(main, "tabs");
        assertEquals(4, tabs.getTabCount());
        assertEquals("MEMES", tabs.getTabAt(3).getText().toString());

        RecyclerView list = Hub.tab(main, 0);
        assertEquals("Sad", Hub.text(list, 1, R.id.tvCategory));
        // Tapping the Sad category in the first tab starts the video list with id 2 and the name
        // as extras.
        Intent videos = Hub.tap(main, list, 1);
        assertEquals(ActivityVideoList.class.getName(), videos.getComponent().getClassName());
        assertEquals(2, videos.getIntExtra("CategoryId", 0));
        assertEquals("Sad", videos.getStringExtra("CategoryName"));

        list = Hub.tab(main, 1);
        assertEquals("Friendship", Hub.text(list, 1, R.id.tvCategory));
        // The second tab's rows start the status list, which is passed the category's name.
        Intent statuses = Hub.tap(main, list, 1);
        assertEquals(ActivityStatusList.class.getName(), statuses.getComponent().getClassName());
        assertEquals("Friendship", statuses.getStringExtra("CategoryName"));

        list = Hub.tab(main, 2);
        assertEquals("Sad", Hub.text(list, 1, R.id.tvCategory));
        // Row 2 of the third tab starts the picture list for category id 3.
        Intent dps = Hub.tap(main, list, 2);
        assertEquals(ActivityDpList.class.getName(), dps.getComponent().getClassName());
        assertEquals(3, dps.getIntExtra("CategoryId", 0));

        // Meme rows show their title in txtDpTitle rather than tvCategory.
        assertEquals("Meme 2", Hub.text(Hub.tab(main, 3), 1, R.id.txtDpTitle));
    }

    @Test
    public void aNinthCategoryIsPrecededByAnAdRowSpanningTheGrid() {
        // Four categories, ids 7 to 10, are added to the served list before the hub opens, so the
        // first tab receives them in its first request.
        for (int i = 7; i <= 10; i++) {
            JsonObject category = new JsonObject();
            category.addProperty("id", i);
            category.addProperty("name", "Extra " + i);
            category.addProperty("icon", "{base}media/p1.png");
            server.data.getAsJsonArray("statusVideoCategories").add(category);
        }
        RecyclerView videos = Hub.tab(Hub.open(), 0);
        // Of the 11 items, one is the extra row at index 9: it has view type 1 and spans all 3
        // columns, and the last category, Extra 10, follows it at index 10.
        assertEquals(11, videos.getAdapter().getItemCount());
        assertEquals(1, videos.getAdapter().getItemViewType(9));
        assertEquals(3, ((GridLayoutManager) videos.getLayoutManager()).getSpanSizeLookup().getSpanSize(9));
        assertEquals("Extra 10", Hub.text(videos, 10, R.id.tvCategory));
    }

    @Test
    public void aMemeIsKeptByItsHeartAndDownloadedThenOpenedByATap() {
        // The permission is granted before the hub opens, since the download writes to external
        // storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainAct main = Hub.open();
        RecyclerView memes = Hub.tab(main, 3);
        FavoriteDatabase db = new FavoriteDatabase(main);

        Hub.press(Hub.row(memes, 0).findViewById(R.id.btnFav));
        // The heart toggles: one press stores jokes_id 1 in Favorite_Jokes, and a second press
        // removes it.
        assertTrue(db.hasRow("1", "Favorite_Jokes", "jokes_id"));
        Hub.press(Hub.row(memes, 0).findViewById(R.id.btnFav));
        assertFalse(db.hasRow("1", "Favorite_Jokes", "jokes_id"));

        View meme = Hub.row(memes, 0);
        meme.performClick();
        // The first tap on a meme downloads it, recording it in Favorite_Jokes_Download and
        // writing a non-empty file under the app-named folder's Memes directory.
        assertTrue(Harness.waitFor(() -> db.hasRow("1", "Favorite_Jokes_Download", "jokes_id")));
        File file = new File(Environment.getExternalStorageDirectory(), main.getString(R.string.app_name) + "/Memes/Meme 1_1.jpg");
        assertTrue(file.length() > 0);
        meme.performClick();
        Intent open = Harness.nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("image/*", open.getType());
    }

    @Test
    public void theMemesPageOnUntilAShortPage() {
        RecyclerView memes = Hub.tab(Hub.open(), 3);
        // The first page holds 15 memes, and reaching row 14 loads 3 more, for 18.
        assertEquals(15, memes.getAdapter().getItemCount());
        Hub.row(memes, 14);
        assertTrue(Harness.waitFor(() -> memes.getAdapter().getItemCount() == 18));
        Hub.row(memes, 17);
        Harness.advance(1000);
        // That 3-row page is shorter than 15, so reaching row 17 asks for nothing more and the
        // fragment's page stays at 2.
        assertEquals(2, JokesCategoryFragment.getInstance().page);
    }

    @Test
    public void withoutTheServerTheCategoryTabsDropTheirLoaders() {
        // No server answers on port 1 of the loopback address, so every request from the tabs
        // fails.
        RuntimeEnvironment.getApplication().getSharedPreferences("VideoStatus", Context.MODE_PRIVATE).edit()
                .putString("baseUrl", "http://127.0.0.1:1/").commit();
        Hub.open();
        for (Fragment tab : new Fragment[]{VideoListFragment.getInstance(), CategoryListFragment.getInstance()}) {
            View loader = tab.getView().findViewById(R.id.loader_layout);
            // Both the video list and category list fragments must hide loader_layout after their
            // request fails, each within the 10 s wait.
            assertTrue(Harness.waitFor(() -> loader.getVisibility() == View.GONE));
        }
    }
}
