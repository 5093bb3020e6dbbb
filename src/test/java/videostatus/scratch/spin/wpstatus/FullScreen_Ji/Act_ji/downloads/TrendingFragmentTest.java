/*
 * Tests the trending tab, the hub's first list, which has a header row holding the category strip
 * followed by the ten newest videos. Scrolling loads further pages until a page returns nothing.
 * The first page comes from cache until a pull, and a pulled page is cached for the orientation
 * set at that moment.
 */
package videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji.downloads;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import server.ApiServer;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji.FirstAct;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji.Hub;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji.PortraitsVideoAct;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper.SettingsStore;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.model.Video;
import videostatus.scratch.spin.wpstatus.Harness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * J34: the recent uploads with the category strip, their paging and their cache.
 */
@RunWith(RobolectricTestRunner.class)
public class TrendingFragmentTest {

    private ApiServer server;

    @Before
    public void setUp() {
        server = Harness.prepare();
    }

    @Test
    public void trendingShowsTheCategoriesThenTheNewestVideosAndOpensThePortraitPlayer() {
        FirstAct hub = Hub.open().get();
        RecyclerView list = Hub.list(hub, "recycler_fragment", 11);

        // Row 0 holds the category strip and has no title, given here as "-"; ids 14 down to 5
        // follow.
        assertEquals(Arrays.asList("-", "Dance Clip 14", "Devotional Clip 13", "Funny Clip 12", "Sad Clip 11", "Romantic Clip 10",
                "Dance Clip 9", "Devotional Clip 8", "Funny Clip 7", "Sad Clip 6", "Romantic Clip 5"), Hub.titles(list));
        RecyclerView strip = (RecyclerView) Hub.row(list, 0, "recyclerViewCategory");
        assertEquals(5, strip.getAdapter().getItemCount());

        // Row 2 is video 13, and the player gets position 2 with index 2 of the passed list being
        // video 13, so the header keeps its slot in that list.
        Hub.row(list, 2, "mImageViewImageItemImage").performClick();
        Intent player = Harness.nextStarted(hub);
        assertEquals(PortraitsVideoAct.class.getName(), player.getComponent().getClassName());
        assertEquals(2, player.getIntExtra("position", -1));
        assertEquals(13, ((List<Video>) player.getSerializableExtra("VideoList")).get(2).getId());
    }

    @Test
    public void theNextPageComesOnScrollingAndAnEmptyPageEndsThePaging() {
        FirstAct hub = Hub.open().get();
        RecyclerView list = Hub.list(hub, "recycler_fragment", 11);

        list.scrollBy(0, 100000);
        // The second page adds ids 4 down to 1, taking 11 rows to 15, with Dance Clip 4 right
        // after the first page at row 11.
        Harness.waitFor(() -> list.getAdapter().getItemCount() == 15);
        assertEquals("Dance Clip 4", Hub.titles(list).get(11));
        list.scrollBy(0, 100000);
        // The next scroll gets an empty page, and the load-more row is hidden.
        Harness.waitFor(() -> Harness.view(hub, "mRelativeLayoutLoadMore").getVisibility() == View.GONE);

        // Seven more videos make a third page, which is no longer asked for.
        for (int id = 91; id < 98; id++) {
            JsonObject copy = Hub.video(server, 1).deepCopy();
            copy.addProperty("id", id);
            server.data.getAsJsonArray("hubVideos").add(copy);
        }
        // Scrolls back a little and down again so the scroll listener gets another chance to ask
        // for a page.
        list.scrollBy(0, -200);
        list.scrollBy(0, 100000);
        Harness.advance(500);
        // Real time for a request that should not go out, and its answer, had it gone.
        long until = System.currentTimeMillis() + 500;
        Harness.waitFor(() -> System.currentTimeMillis() > until);
        Harness.advance(100);
        // Still 15 rows: no third page was fetched, although the server now has one.
        assertEquals(15, list.getAdapter().getItemCount());
    }

    @Test
    public void theFirstPageComesFromTheCacheUntilAPullReloadsIt() throws Exception {
        Hub.list(Hub.open().get(), "recycler_fragment", 11);
        // The rename happens after the first hub cached the page, so the second hub's title shows
        // whether it read the cache.
        Hub.video(server, 14).addProperty("title", "Renamed");
        FirstAct hub = Hub.open().get();
        RecyclerView list = Hub.list(hub, "recycler_fragment", 11);
        assertEquals("Dance Clip 14", Hub.titles(list).get(1));

        Thread.sleep(2100); // the HTTP cache keeps an answer fresh for 2 s
        Hub.pull((SwipeRefreshLayout) Harness.view(hub, "swipe_refresh"));
        Harness.waitFor(() -> list.getAdapter().getItemCount() == 11);
        assertEquals("Renamed", Hub.titles(list).get(1));
        // The pull's answer must also stop the spinner.
        assertFalse(((SwipeRefreshLayout) Harness.view(hub, "swipe_refresh")).isRefreshing());
    }

    @Test
    public void aPulledListIsCachedForItsOwnOrientation() throws Exception {
        FirstAct hub = Hub.open().get();
        RecyclerView list = Hub.list(hub, "recycler_fragment", 11);
        // Switched after the portrait load, so the pull fetches and caches the landscape page; a
        // new hub then shows Dance Clip 24 at row 1.
        SettingsStore.setOrientation("landscape");
        Hub.pull((SwipeRefreshLayout) Harness.view(hub, "swipe_refresh"));
        Harness.waitFor(() -> list.getAdapter().getItemCount() == 11);

        RecyclerView landscape = Hub.list(Hub.open().get(), "recycler_fragment", 11);
        assertEquals("Dance Clip 24", Hub.titles(landscape).get(1));
    }
}
