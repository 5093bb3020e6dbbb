/*
 * Checks FindVAct reached in two ways. One way is from a trending row's language or category label
 * in the hub that Hub.open builds from its home tile. The other is built directly with search
 * extras ("query", "title", "SearchFrom"). Lists are read through Hub, the sort order is checked
 * across the second page, and the failed-page case reuses the helper from FindSActTest.
 */
package videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import server.ApiServer;
import videostatus.scratch.spin.wpstatus.Harness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J38: the videos of a row's language or category label, and a search's pages in the order picked,
 * a page that failed coming at the next scroll.
 */
@RunWith(RobolectricTestRunner.class)
public class FindVActTest {

    private ApiServer server;

    @Before
    public void setUp() {
        server = Harness.prepare();
    }

    @Test
    public void aRowsLanguageAndCategoryLabelsOpenTheirVideos() {
        FirstAct hub = Hub.open().get();
        // The trending list, once it holds its 11 rows.
        RecyclerView trending = Hub.list(hub, "recycler_fragment", 11);

        // Row 1's language label opens FindVAct with "Language" as its source, and it shows the
        // same four videos as the Tamil language screen.
        Hub.row(trending, 1, "mTvLanguage").performClick();
        FindVAct tamil = Hub.next(hub, FindVAct.class);
        assertEquals("Language", tamil.getIntent().getStringExtra("SearchFrom"));
        assertEquals(Arrays.asList("Dance Clip 14", "Romantic Clip 10", "Sad Clip 6", "Funny Clip 2"),
                Hub.titles(Hub.list(tamil, "mRecyclerView", 1)));

        Hub.row(trending, 1, "mTvCategory").performClick();
        FindVAct dance = Hub.next(hub, FindVAct.class);
        assertEquals("Dance", dance.getIntent().getStringExtra("title"));
        assertEquals(Arrays.asList("Dance Clip 14", "Dance Clip 9", "Dance Clip 4"), Hub.titles(Hub.list(dance, "mRecyclerView", 1)));
    }

    @Test
    public void theNextPageOfASearchKeepsTheOrderPicked() {
        // "clip" appears in every title, so the search matches all 14 videos across two pages.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindVAct.class)
                .putExtra("query", "clip").putExtra("title", "clip").putExtra("SearchFrom", "Search");
        FindVAct search = Robolectric.buildActivity(FindVAct.class, intent).setup().get();
        RecyclerView list = Hub.list(search, "mRecyclerView", 10);

        Hub.sort(search, "Most Viewed");
        Harness.waitFor(() -> Hub.titles(list).get(0).equals("Sad Clip 11"));
        // Lets the layout settle after the reload so the scroll reaches the real end of the list.
        Harness.advance(20);
        list.scrollBy(0, 100000);
        Harness.waitFor(() -> list.getAdapter().getItemCount() == 14);
        // The second page's 4 videos follow in the same "Most Viewed" order as the first 10.
        assertEquals(Arrays.asList("Sad Clip 11", "Devotional Clip 8", "Romantic Clip 5", "Funny Clip 2", "Devotional Clip 13",
                "Romantic Clip 10", "Funny Clip 7", "Dance Clip 4", "Sad Clip 1", "Funny Clip 12",
                "Dance Clip 9", "Sad Clip 6", "Devotional Clip 3", "Dance Clip 14"), Hub.titles(list));
    }

    @Test
    public void aSearchsNextPageThatFailedComesWithTheNextScroll() throws ReflectiveOperationException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindVAct.class)
                .putExtra("query", "clip").putExtra("title", "clip").putExtra("SearchFrom", "Search");
        FindVAct search = Robolectric.buildActivity(FindVAct.class, intent).setup().get();
        assertTrue(FindSActTest.nextPageAfterAFailure(search, Hub.list(search, "mRecyclerView", 10), server));
    }
}
