/*
 * Exercises the landscape search screen against the stub server. The tests cover suggestions drawn
 * from the local VideoDatabase, free-text searches sent by the keyboard's search action, and
 * category listings opened through intent extras. They also cover the sort filter, paging in steps
 * of 24, and the back presses that close the filter before the screen. Each test opens the screen
 * with open, which returns once the results have rows or the error text shows. Titles are read by
 * binding fresh holders from the list's own adapter, so rows off screen count too.
 */
package videostatus.scratch.spin.wpstatus.LandScape_Video.Activity_l;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import app.ui.SuggestionAdapter;

import core.app.video.status.landscape.data.SuggestionItem;
import core.app.video.status.landscape.database.VideoDatabase;
import server.ApiServer;
import videostatus.scratch.spin.wpstatus.Harness;
import videostatus.scratch.spin.wpstatus.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * J50: the search over the hub's videos, its suggestions from the local store, its sort and pages.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchByValueActivityTest {

    /**
     * Kept so the player test can build the expected media URL from the server's base URL.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = Harness.prepare();
    }

    private static SearchByValueActivity open(Intent intent) {
        SearchByValueActivity search = Robolectric.buildActivity(SearchByValueActivity.class, intent).setup().get();
        // Either outcome ends the wait: rows for a search that matched, or the visible error text
        // for one that did not.
        Harness.waitFor(() -> results(search).getAdapter().getItemCount() > 0
                || Harness.view(search, "txtError").getVisibility() == View.VISIBLE);
        return search;
    }

    private static RecyclerView results(SearchByValueActivity search) {
        return (RecyclerView) Harness.view(search, "recyclerSearchedVideo");
    }

    /**
     * The titles of the video rows, as the list's own adapter draws them.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A new holder is bound for each type-0 row instead of reading laid-out children, so
            // every row is covered, not only those on screen.
            if (adapter.getItemViewType(i) == 0) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
                adapter.bindViewHolder(holder, i);
                titles.add(((TextView) holder.itemView.findViewById(R.id.txtVideoTitle)).getText().toString());
            }
        }
        return titles;
    }

    private static void type(SearchByValueActivity search, String text) {
        // The search action is opened first so the field is shown; setting the text and draining
        // lets text-change work posted to the main looper run before the caller looks.
        Harness.click(search, "action_search");
        field(search).setText(text);
        Harness.drain();
    }

    private static EditText field(SearchByValueActivity search) {
        // The EditText is taken as child 0 of search_view, so the layout must keep it at that
        // index.
        return (EditText) ((ViewGroup) Harness.view(search, "search_view")).getChildAt(0);
    }

    private static Intent categoryIntent(int id, String name) {
        // The category id travels as a string under extra_search_value, with its display name
        // under extra_searched_image_title.
        return new Intent(RuntimeEnvironment.getApplication(), SearchByValueActivity.class)
                .putExtra("extra_searched_image_title", name).putExtra("extra_search_value", String.valueOf(id))
                .putExtra("extra_identifyer", 12).putExtra("extra_video_indentifyer", 0);
    }

    private static Intent hubIntent() {
        // With only this extra, the screen opens on the full list, which the paging test expects
        // to start at 24 rows.
        return new Intent(RuntimeEnvironment.getApplication(), SearchByValueActivity.class).putExtra("extra_video_indentifyer", 0);
    }

    @Test
    public void aSuggestionFromTheLocalStoreFindsItsVideoWhichPlays() {
        Screen_Selact hub = Robolectric.buildActivity(Screen_Selact.class,
                new Intent(RuntimeEnvironment.getApplication(), Screen_Selact.class)).setup().get();
        Harness.click(hub, "action_search");
        // Opened from the hub's own search action, so the screen receives the same intent a tap
        // would give it.
        SearchByValueActivity search = open(Harness.nextStarted(hub));
        VideoDatabase store = new VideoDatabase(search);
        // Suggestions come from this store, so typing waits until a search with an empty string
        // finds stored rows.
        Harness.waitFor(() -> store.searchVideos("", 0).size() > 0);

        type(search, "sad");
        RecyclerView suggestions = (RecyclerView) Harness.view(search, "recyclerSuggestion");
        // In the stub data, seven stored titles match the typed text.
        Harness.waitFor(() -> suggestions.getAdapter().getItemCount() == 7);
        assertEquals(View.VISIBLE, suggestions.getVisibility());
        RecyclerView.ViewHolder first = suggestions.findViewHolderForAdapterPosition(0);
        assertEquals("Sad Video 25", ((TextView) first.itemView.findViewById(R.id.txtName)).getText().toString());
        first.itemView.performClick();
        // The 100 ms advance lets delayed work from the click run before the wait for results
        // starts.
        Harness.advance(100);
        Harness.waitFor(() -> results(search).getAdapter().getItemCount() > 0);

        // A chosen suggestion narrows the results to its one video, puts its name in the title and
        // hides the suggestion list.
        assertEquals(Arrays.asList("Sad Video 25"), titles(results(search)));
        assertEquals("Sad Video 25", ((TextView) Harness.view(search, "txtTitle")).getText().toString());
        assertEquals(View.GONE, suggestions.getVisibility());
        results(search).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent play = Harness.nextStarted(search);
        assertEquals(Video_Player.class.getName(), play.getComponent().getClassName());

        Video_Player player = Robolectric.buildActivity(Video_Player.class, play).setup().get();
        assertEquals("Sad Video 25", ((TextView) Harness.view(player, "txtTitle")).getText().toString());
        Player exo = ((PlayerView) Harness.view(player, "video_view")).getPlayer();
        // The expected URI is the base URL that Harness.prepare wrote to the preferences, followed
        // by the clip path the stub serves.
        assertEquals(server.baseUrl + "media/clip.mp4", exo.getCurrentMediaItem().playbackProperties.uri.toString());
        assertTrue(Harness.waitFor(exo::isPlaying));
    }

    @Test
    public void aTypedSearchAsksTheServerForTitlesContainingIt() {
        SearchByValueActivity search = open(hubIntent());
        type(search, "love");
        // The search is sent only by the keyboard's search action, so that action is fired on the
        // field directly.
        field(search).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Harness.waitFor(() -> results(search).getAdapter().getItemCount() > 0);

        // The lower-case query matches the capitalised titles, and the list pins the exact order
        // in which the seven results arrive.
        assertEquals(Arrays.asList("Love Video 24", "Love Video 20", "Love Video 16", "Love Video 12", "Love Video 8",
                "Love Video 4", "Love Video 28"), titles(results(search)));
        assertEquals("love", ((TextView) Harness.view(search, "txtTitle")).getText().toString());

        // A second search on the same screen replaces the results; with no match, the list empties
        // and the error text appears.
        type(search, "zzz");
        field(search).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Harness.waitFor(() -> Harness.view(search, "txtError").getVisibility() == View.VISIBLE);
        assertEquals("No videos found", ((TextView) Harness.view(search, "txtError")).getText().toString());
        assertEquals(0, results(search).getAdapter().getItemCount());
    }

    @Test
    public void pagesOf24LoadAtTheEndUntilTheTotalIsShown() {
        SearchByValueActivity search = open(hubIntent());
        RecyclerView list = results(search);
        assertEquals(24, titles(list).size());

        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // Three seconds of frames let the smooth scroll reach the end and ask for the next page,
        // whose 4 rows bring the total to 28.
        Harness.advance(3000);
        Harness.waitFor(() -> titles(list).size() == 28);
        assertEquals("Love Video 28", titles(list).get(27));

        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        Harness.advance(3000);
        // The second scroll must add nothing, so the test waits a full second of real time instead
        // of on a condition that would hold only at the 10 s limit.
        long until = System.currentTimeMillis() + 1000;
        Harness.waitFor(() -> System.currentTimeMillis() > until);
        assertEquals(28, titles(list).size());
        // Running out of pages shows no error text; the list simply stops growing.
        assertEquals(View.GONE, Harness.view(search, "txtError").getVisibility());
    }

    @Test
    public void aCategoryListsItsVideosAndTheFilterSortsThemByDownloads() {
        SearchByValueActivity search = open(categoryIntent(2, "Sad"));
        assertEquals("Sad", ((TextView) Harness.view(search, "txtTitle")).getText().toString());
        // Category 2 lists its seven videos from the highest number down.
        assertEquals(Arrays.asList("Sad Video 25", "Sad Video 21", "Sad Video 17", "Sad Video 13", "Sad Video 9",
                "Sad Video 5", "Sad Video 1"), titles(results(search)));
        // In a category listing, the search action is either absent or hidden.
        assertTrue(Harness.view(search, "action_search") == null || !Harness.view(search, "action_search").isShown());

        Harness.click(search, "menu_filter");
        assertEquals(View.VISIBLE, Harness.view(search, "clFillter").getVisibility());
        Harness.click(search, "viewMostPopular");
        Harness.waitFor(() -> results(search).getAdapter().getItemCount() > 0);
        // Sorted by downloads, the same seven videos come back in a new order, and the radio
        // buttons reflect the chosen sort.
        assertEquals(Arrays.asList("Sad Video 25", "Sad Video 9", "Sad Video 21", "Sad Video 5", "Sad Video 17",
                "Sad Video 1", "Sad Video 13"), titles(results(search)));
        assertTrue(((android.widget.RadioButton) Harness.view(search, "rbMostPopular")).isChecked());
        assertFalse(((android.widget.RadioButton) Harness.view(search, "rbNewToOld")).isChecked());

        Harness.click(search, "menu_filter");
        // With the filter panel opened again, the first back press leaves the activity open and
        // only the second finishes it.
        search.onBackPressed();
        assertFalse(search.isFinishing());
        search.onBackPressed();
        assertTrue(search.isFinishing());
    }

    @Test
    public void aSuggestionWhoseMatchFollowsAccentsIsShown() throws Exception {
        SearchByValueActivity search = open(hubIntent());
        SuggestionItem item = new SuggestionItem(1, "Café Été Sad", "", "", "", 0, 2, 0);
        SuggestionAdapter adapter = new SuggestionAdapter(search, new ArrayList<>(Arrays.asList(item)), null);
        // The lower-case query runs against a title with accented letters, and the bound row must
        // keep the title's text unchanged.
        adapter.setQuery("sad");
        SuggestionAdapter.SuggestionViewHolder row = adapter.createViewHolder((RecyclerView) Harness.view(search, "recyclerSuggestion"), 0);
        // bound on a thread of its own, so a bind that never ends fails the test instead of hanging it
        FutureTask<Void> bind = new FutureTask<>(() -> adapter.bindViewHolder(row, 0), null);
        Thread binder = new Thread(bind);
        // As a daemon, the thread cannot keep the JVM alive if the bind never returns.
        binder.setDaemon(true);
        binder.start();
        // get throws TimeoutException after 10 s, and an exception from the bind surfaces as
        // ExecutionException; either one fails the test.
        bind.get(10, TimeUnit.SECONDS);
        assertEquals("Café Été Sad", row.title.getText().toString());
    }
}
