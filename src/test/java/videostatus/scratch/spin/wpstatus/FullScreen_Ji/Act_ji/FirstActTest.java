/*
 * Checks the video hub FirstAct as its home tile opens it through Hub.open. The toolbar title
 * follows the selected tab. A search typed into the toolbar's search view starts FindVAct with the
 * query, and that screen lists the videos whose titles hold the text.
 */
package videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import videostatus.scratch.spin.wpstatus.Harness;

import static org.junit.Assert.assertEquals;

/**
 * J33 and J38's search: the hub OneActivity's tile opens, its tabs and its toolbar.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstActTest {

    @Before
    public void setUp() {
        Harness.prepare();
    }

    @Test
    public void theTileOpensTheHubOnTrendingAndEachTabNamesItsPage() {
        FirstAct hub = Hub.open().get();

        // The hub opens on the trending tab. Selecting tab 2 or tab 4 renames the toolbar after
        // that page.
        assertEquals("Trending Status", hub.getTitle().toString());
        Hub.tab(hub, 2);
        assertEquals("Categories", hub.getTitle().toString());
        Hub.tab(hub, 4);
        assertEquals("Downloads", hub.getTitle().toString());
    }

    @Test
    public void aSearchOpensTheVideosWhoseTitleHoldsTheText() {
        FirstAct hub = Hub.open().get();

        // Opens the search view, types the text and presses go, as a user would.
        Harness.click(hub, "action_search");
        ((EditText) Harness.view(hub, "search_src_text")).setText("dance");
        Harness.click(hub, "search_go_btn");

        FindVAct found = Hub.next(hub, FindVAct.class);
        Intent intent = found.getIntent();
        assertEquals("Search", intent.getStringExtra("SearchFrom"));
        assertEquals("dance", intent.getStringExtra("query"));
        RecyclerView list = Hub.list(found, "mRecyclerView", 1);
        // Three titles hold "dance", and they are listed with the highest clip number first.
        assertEquals(Arrays.asList("Dance Clip 14", "Dance Clip 9", "Dance Clip 4"), Hub.titles(list));
    }
}
