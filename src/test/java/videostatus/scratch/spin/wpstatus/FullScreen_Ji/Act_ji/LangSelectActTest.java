/*
 * Robolectric tests of the language picker: choosing languages from the hub, the rules that keep
 * "All" exclusive, the cached list with the saved choice marked, and a select tap when nothing has
 * loaded. The choice is checked in PrefStore under LANGUAGE_DEFAULT as comma-joined values, and
 * the list as JSON under LANG_LIST in the MY_LANG preferences. The first test moves the hub
 * through pause, stop, restart and resume around the picker so that returning to the hub reloads
 * its feed.
 */
package videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.ui.adapter.SelectableLanguageAdapter;
import server.ApiServer;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.model.Language;
import videostatus.scratch.spin.wpstatus.Harness;
import videostatus.scratch.spin.wpstatus.Model_cls.PrefStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * J47: the languages to choose, "All" and its rules, the choice saved and the feeds reloaded.
 */
@RunWith(RobolectricTestRunner.class)
public class LangSelectActTest {

    /**
     * Used only by the cache test, which renames a language on the server after the first load.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = Harness.prepare();
    }

    /**
     * The tests click rows 0 to 4, the five rows the list is asked for here.
     */
    private static RecyclerView languages(LangSelectAct select) {
        return Hub.list(select, "selection_list", 5);
    }

    /**
     * Names come in the order the adapter reports its selected languages.
     */
    private static List<String> selected(RecyclerView languages) {
        List<String> names = new ArrayList<>();
        for (Language language : ((SelectableLanguageAdapter) languages.getAdapter()).getSelectedLanguages()) {
            names.add(language.getLanguage());
        }
        return names;
    }

    @Test
    public void theChosenLanguagesAreSavedAndTheFeedsReloadWithThem() {
        ActivityController<FirstAct> controller = Hub.open();
        FirstAct hub = controller.get();
        Hub.list(hub, "recycler_fragment", 11);

        Harness.click(hub, "action_language");
        // The hub goes to the background as it would behind the picker, so the later restart and
        // resume bring it back the way Android does.
        controller.pause().stop();
        LangSelectAct select = Hub.next(hub, LangSelectAct.class);
        RecyclerView languages = languages(select);
        Hub.row(languages, 2, null).performClick();
        Hub.row(languages, 3, null).performClick();
        Harness.click(select, "button_select_langauge");
        assertTrue(select.isFinishing());
        // Rows 2 and 3 are saved as one comma-joined string, "2,3".
        assertEquals("2,3", new PrefStore(hub).getString("LANGUAGE_DEFAULT"));
        assertTrue(hub.getSharedPreferences("MY_LANG", Context.MODE_PRIVATE).getString("LANG_LIST", "").contains("\"language\":\"Tamil\",\"selected\":true"));

        // Coming back to the foreground, the hub reloads Trending for the new choice, which is
        // expected to shrink from 11 rows to 9.
        controller.restart().resume();
        RecyclerView trending = (RecyclerView) Harness.view(hub, "recycler_fragment");
        Harness.waitFor(() -> trending.getAdapter().getItemCount() == 9);
        assertEquals(Arrays.asList("-", "Dance Clip 14", "Devotional Clip 13", "Romantic Clip 10", "Dance Clip 9",
                "Sad Clip 6", "Romantic Clip 5", "Funny Clip 2", "Sad Clip 1"), Hub.titles(trending));
    }

    @Test
    public void allClearsTheOthersAndAnEmptyChoiceFallsBackToAll() {
        RecyclerView languages = languages(Robolectric.buildActivity(LangSelectAct.class).setup().get());

        // Hindi and Punjabi together, then All clears them, a single language replaces All, and
        // deselecting the last language falls back to All.
        Hub.row(languages, 1, null).performClick();
        Hub.row(languages, 4, null).performClick();
        assertEquals(Arrays.asList("Hindi", "Punjabi"), selected(languages));
        Hub.row(languages, 0, null).performClick();
        assertEquals(Collections.singletonList("All"), selected(languages));
        Hub.row(languages, 1, null).performClick();
        assertEquals(Collections.singletonList("Hindi"), selected(languages));
        Hub.row(languages, 1, null).performClick();
        assertEquals(Collections.singletonList("All"), selected(languages));
    }

    @Test
    public void theListComesFromTheCacheWithTheSavedChoiceMarked() {
        // The first launch loads the list from the server and fills the cache.
        languages(Robolectric.buildActivity(LangSelectAct.class).setup().get());
        new PrefStore(RuntimeEnvironment.getApplication()).putString("LANGUAGE_DEFAULT", "3");
        // The server's copy is renamed; because the second launch still shows "Tamil", the list
        // must come from the cache rather than the server.
        server.data.getAsJsonArray("hubLanguages").get(2).getAsJsonObject().addProperty("language", "Tamizh");
        RecyclerView languages = languages(Robolectric.buildActivity(LangSelectAct.class).setup().get());
        assertEquals(Collections.singletonList("Tamil"), selected(languages));
    }

    @Test
    public void selectWithNoLanguagesLoadedStaysAndSavesNothing() {
        // Points the base URL at a port on the local host where the test server does not listen,
        // so the language list never loads.
        RuntimeEnvironment.getApplication().getSharedPreferences("VideoStatus", Context.MODE_PRIVATE).edit()
                .putString("baseUrl", "http://127.0.0.1:1/").commit();
        LangSelectAct select = Robolectric.buildActivity(LangSelectAct.class).setup().get();
        // The first tap comes while loading; the second, once the loader is gone, must neither
        // finish the activity nor save a choice.
        Harness.click(select, "button_select_langauge");
        assertTrue(Harness.waitFor(() -> Harness.view(select, "mSimpleLoader").getVisibility() == View.GONE));
        Harness.click(select, "button_select_langauge");
        assertFalse(select.isFinishing());
        assertEquals("", new PrefStore(select).getString("LANGUAGE_DEFAULT"));
    }
}
