/*
 * Tests VideoDatabase in two ways. Opening SearchByValueActivity makes the store sync with the
 * server: it saves each video type's rows and version and reloads a type only when the server's
 * version changes. The second test fills the store through prepare and checks searchVideos:
 * matching, ordering and the limit of twenty. Tests read the tables directly through raw queries.
 */
package core.app.video.status.landscape.database;

import android.content.Intent;
import android.database.Cursor;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import core.app.video.status.landscape.data.SuggestionItem;
import server.ApiServer;
import videostatus.scratch.spin.wpstatus.Harness;
import videostatus.scratch.spin.wpstatus.LandScape_Video.Activity_l.SearchByValueActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The local store of the hub's videos: its sync with the server's data version when the search
 * opens, and the suggestion lookup in it.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoDatabaseTest {

    private ApiServer server;
    private VideoDatabase store;

    @Before
    public void setUp() {
        server = Harness.prepare();
        store = new VideoDatabase(RuntimeEnvironment.getApplication());
    }

    private void openSearch() {
        Robolectric.buildActivity(SearchByValueActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SearchByValueActivity.class).putExtra("extra_video_indentifyer", 0)).setup();
    }

    private String storedTitle(int id) {
        Cursor cursor = store.getReadableDatabase().rawQuery("SELECT title FROM videos WHERE id = ?", new String[]{String.valueOf(id)});
        String title = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return title;
    }

    private int count(String where) {
        // where is appended as given, so it must start with a space, or be empty to count every
        // row.
        Cursor cursor = store.getReadableDatabase().rawQuery("SELECT id FROM videos" + where, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    private static List<String> titles(List<SuggestionItem> items) {
        List<String> titles = new ArrayList<>();
        for (SuggestionItem item : items) {
            titles.add(item.getTitle());
        }
        return titles;
    }

    @Test
    public void theSearchFillsTheStoreAndReloadsATypeOnlyWhenItsServerVersionChanges() {
        JsonObject landscape = server.data.getAsJsonObject("landscape");
        JsonObject first = landscape.getAsJsonArray("videos").get(0).getAsJsonObject();
        openSearch();
        // The wait lasts until both types report version 1, meaning both loads have finished.
        assertTrue(Harness.waitFor(() -> store.getVersion(0).equals("1") && store.getVersion(1).equals("1")));
        // 28 rows of type 0 and 8 of type 1 are the counts in the prepared data.
        assertEquals(28, count(" WHERE type = 0"));
        assertEquals(8, count(" WHERE type = 1"));

        // The title changes but the version stays the same, so the store must keep the old title
        // even after the cache window has passed.
        first.addProperty("title", "Glad Video 1");
        openSearch();
        // the app's HTTP cache keeps an answer for 2 s
        long until = System.currentTimeMillis() + 2100;
        Harness.waitFor(() -> System.currentTimeMillis() > until);
        assertEquals("Sad Video 1", storedTitle(1));

        // Raising the version to 2 makes both types reload, and the total becomes 28 + 8 = 36
        // rows.
        landscape.addProperty("version", 2);
        openSearch();
        assertTrue(Harness.waitFor(() -> store.getVersion(0).equals("2") && store.getVersion(1).equals("2")));
        assertEquals("Glad Video 1", storedTitle(1));
        assertEquals(36, count(""));
    }

    @Test
    public void suggestionsAreTheNewestTwentyOfTheTypeWhoseTitleHoldsTheQuery() {
        store.prepare();
        assertTrue(Harness.waitFor(() -> !store.getVersion(0).isEmpty() && !store.getVersion(1).isEmpty()));

        // "SAD" finds titles containing "Sad", so the match ignores case. Type 1 has two such
        // titles, returned newest first, so 33 comes before 29.
        assertEquals(Arrays.asList("Sad Video 33", "Sad Video 29"), titles(store.searchVideos("SAD", 1)));
        List<SuggestionItem> videos = store.searchVideos("video", 0);
        // All 28 type-0 titles contain "video", and the result is cut to 20.
        assertEquals(20, videos.size());
        assertEquals("Devotional Video 27", videos.get(0).getTitle());
        assertEquals("Love Video 8", videos.get(19).getTitle());
        assertEquals(0, store.searchVideos("video 99", 0).size());
    }
}
