/*
 * Tests the popular tab of the hub, tab 1. In landscape it lists the landscape videos by views and
 * opens the landscape player. Its first page is served from cache until a pull, and scrolling to
 * the end inserts the next page as a range of its own. A pulled list is cached under the
 * orientation in force at the pull.
 */
package videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji.downloads;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.ApiServer;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji.FirstAct;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji.Hub;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji.LandscapeVideoAct;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper.SettingsStore;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.model.Video;
import videostatus.scratch.spin.wpstatus.Harness;

import static org.junit.Assert.assertEquals;

/**
 * J35: the most viewed videos of the orientation the setting names, cached until a pull.
 */
@RunWith(RobolectricTestRunner.class)
public class PopularVideosFragmentTest {

    private ApiServer server;

    @Before
    public void setUp() {
        server = Harness.prepare();
    }

    @Test
    public void inLandscapeTheMostViewedLandscapeVideosOpenTheLandscapePlayer() {
        // Set before the hub opens, so the first load already asks for landscape videos.
        SettingsStore.setOrientation("landscape");
        FirstAct hub = Hub.open().get();
        Hub.tab(hub, 1);
        RecyclerView list = Hub.list(hub, "mRecyclerViewPopularFragment", 10);

        assertEquals(Arrays.asList("Funny Clip 22", "Dance Clip 19", "Sad Clip 16", "Dance Clip 24", "Sad Clip 21",
                "Devotional Clip 18", "Romantic Clip 15", "Devotional Clip 23", "Romantic Clip 20", "Funny Clip 17"), Hub.titles(list));
        // Row 1 is Dance Clip 19, so the player gets video 19 at position 1, tagged with the
        // source Popular.
        Hub.row(list, 1, "mTextViewImageItemTitle").performClick();
        Intent player = Harness.nextStarted(hub);
        assertEquals(LandscapeVideoAct.class.getName(), player.getComponent().getClassName());
        assertEquals(19, ((Video) player.getSerializableExtra("VIDEO")).getId());
        assertEquals(1, player.getIntExtra("position", -1));
        assertEquals("Popular", player.getStringExtra("FROM"));
    }

    @Test
    public void theCachedListStaysUntilAPull() throws Exception {
        // A first hub loads the popular page, so it is cached before the view count changes.
        Hub.list(Hub.open().get(), "mRecyclerViewPopularFragment", 10);
        // With 500 views video 14 would head a fresh answer, so the second hub still showing Sad
        // Clip 11 first shows that it read the cache.
        Hub.video(server, 14).addProperty("views", 500);
        FirstAct hub = Hub.open().get();
        Hub.tab(hub, 1);
        RecyclerView list = Hub.list(hub, "mRecyclerViewPopularFragment", 10);
        assertEquals("Sad Clip 11", Hub.titles(list).get(0));

        Thread.sleep(2100); // the HTTP cache keeps an answer fresh for 2 s
        Hub.pull((SwipeRefreshLayout) Harness.view(hub, "mSwipeRefreshPopularFragment"));
        Harness.waitFor(() -> Hub.titles(list).get(0).equals("Dance Clip 14"));
        assertEquals("Dance Clip 14", Hub.titles(list).get(0));
    }

    @Test
    public void theNextPageIsAnnouncedAsItsOwnRows() {
        FirstAct hub = Hub.open().get();
        Hub.tab(hub, 1);
        RecyclerView list = Hub.list(hub, "mRecyclerViewPopularFragment", 10);
        List<Integer> inserted = new ArrayList<>();
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted.addAll(Arrays.asList(start, count));
            }
        });

        // Scrolling far past the end asks for the next page; the list grows from 10 rows to 14.
        list.scrollBy(0, 100000);
        Harness.waitFor(() -> list.getAdapter().getItemCount() == 14);
        // One insert of 4 rows starting at 10, rather than a full data-set change.
        assertEquals(Arrays.asList(10, 4), inserted);
    }

    @Test
    public void aPulledListIsCachedForItsOwnOrientation() throws Exception {
        FirstAct hub = Hub.open().get();
        Hub.tab(hub, 1);
        Hub.list(hub, "mRecyclerViewPopularFragment", 10);
        // Switched after the portrait list has loaded, so only the pull asks for landscape.
        SettingsStore.setOrientation("landscape");
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) Harness.view(hub, "mSwipeRefreshPopularFragment");
        Hub.pull(refresh);
        Harness.waitFor(() -> !refresh.isRefreshing());

        // A new hub gets the cached landscape answer, headed by Funny Clip 22 as in the landscape
        // test, instead of the portrait page.
        FirstAct landscape = Hub.open().get();
        Hub.tab(landscape, 1);
        assertEquals("Funny Clip 22", Hub.titles(Hub.list(landscape, "mRecyclerViewPopularFragment", 10)).get(0));
    }
}
