/*
 * Checks FindSAct (one category) and FindS1Act (one language). They are opened with the "id" and
 * "title" extras the category tab passes. Lists are read and sorted through Hub once they have
 * enough rows. Paging is tested by pointing the app at an address nobody answers, then back at the
 * test server. serveFrom does this by rewriting the stored base URL and clearing ApiClient's
 * cached Retrofit instance, so the next request is built against the new address.
 */
package videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;

import app.network.ApiClient;
import server.ApiServer;
import videostatus.scratch.spin.wpstatus.Harness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J37: the videos of one category (FindSAct) or language (FindS1Act), as the category tab opens
 * them, their sort menu and their next pages.
 */
@RunWith(RobolectricTestRunner.class)
public class FindSActTest {

    /**
     * The test server from Harness.prepare. Its baseUrl is where serveFrom points requests back
     * to.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = Harness.prepare();
    }

    private static <T extends Activity> T open(Class<T> type, int id, String title) {
        // Passes the extras the screens read: the category or language id and the title.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("id", id).putExtra("title", title);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void aCategoryListsItsVideosInTheOrderPicked() {
        FindSAct sad = open(FindSAct.class, 2, "Sad");
        RecyclerView list = Hub.list(sad, "mRecyclerListViewVideo", 3);
        // The default order puts the highest clip number first.
        assertEquals(Arrays.asList("Sad Clip 11", "Sad Clip 6", "Sad Clip 1"), Hub.titles(list));

        Hub.sort(sad, "Ascending");
        // Sorting reloads the list asynchronously, so the test waits for the new first row before
        // comparing.
        Harness.waitFor(() -> Hub.titles(list).get(0).equals("Sad Clip 1"));
        assertEquals(Arrays.asList("Sad Clip 1", "Sad Clip 6", "Sad Clip 11"), Hub.titles(list));
        assertEquals("Ascending", Hub.text(sad, "_mTvShortBy"));

        Hub.sort(sad, "Most Viewed");
        // In "Most Viewed" order, clip 1 ranks between 11 and 6.
        Harness.waitFor(() -> Hub.titles(list).get(1).equals("Sad Clip 1"));
        assertEquals(Arrays.asList("Sad Clip 11", "Sad Clip 1", "Sad Clip 6"), Hub.titles(list));
    }

    @Test
    public void aLanguageListsTheVideosInThatLanguageAndOpensThePlayer() {
        FindS1Act tamil = open(FindS1Act.class, 3, "Tamil");
        RecyclerView list = Hub.list(tamil, "mRecyclerListViewVideo", 4);

        assertEquals(Arrays.asList("Dance Clip 14", "Romantic Clip 10", "Sad Clip 6", "Funny Clip 2"), Hub.titles(list));
        Hub.sort(tamil, "Most Viewed");
        Harness.waitFor(() -> Hub.titles(list).get(0).equals("Funny Clip 2"));
        assertEquals(Arrays.asList("Funny Clip 2", "Romantic Clip 10", "Sad Clip 6", "Dance Clip 14"), Hub.titles(list));

        // Clicking row 3's image starts the player with position 3 and "Language" as its source.
        Hub.row(list, 3, "mImageViewImageItemImage").performClick();
        Intent player = Harness.nextStarted(tamil);
        assertEquals(PortraitsVideoAct.class.getName(), player.getComponent().getClassName());
        assertEquals(3, player.getIntExtra("position", -1));
        assertEquals("Language", player.getStringExtra("FROM"));
    }

    /**
     * The app's requests go to the given address from the next one on.
     */
    private static void serveFrom(String url) throws ReflectiveOperationException {
        RuntimeEnvironment.getApplication().getSharedPreferences("VideoStatus", Context.MODE_PRIVATE).edit()
                .putString("baseUrl", url).commit();
        // Removes the cached static Retrofit instance; the null target argument is how a static
        // field is set by reflection.
        Field retrofit = ApiClient.class.getDeclaredField("retrofitInstance");
        retrofit.setAccessible(true);
        retrofit.set(null, null);
    }

    /**
     * Scrolls to the end of a list of 10 of the 14 portrait videos while the server can't be
     * reached, then again once it can; true once the other 4 have come.
     */
    static boolean nextPageAfterAFailure(Activity activity, RecyclerView list, ApiServer server) throws ReflectiveOperationException {
        // Port 1 on the loopback address gets no answer, so the next page request fails.
        serveFrom("http://127.0.0.1:1/");
        list.scrollBy(0, 100000);
        // Once the request has failed, the load-more row is hidden and the list still holds only
        // the first 10.
        Harness.waitFor(() -> Harness.view(activity, "mRelativeLayoutLoadMore").getVisibility() == View.GONE);
        assertEquals(10, list.getAdapter().getItemCount());
        serveFrom(server.baseUrl);
        // Scrolls up a little and then back to the end, so the end is reached again and the next
        // page is requested anew.
        list.scrollBy(0, -200);
        list.scrollBy(0, 100000);
        // 10 + 4 = 14 rows once the second page has arrived. The result is false if waitFor gives
        // up first.
        return Harness.waitFor(() -> list.getAdapter().getItemCount() == 14);
    }

    @Test
    public void aNextPageThatFailedComesWithTheNextScroll() throws ReflectiveOperationException {
        // Both screens are opened on id 0, "All", which holds all 14 portrait videos.
        for (Class<? extends Activity> type : Arrays.asList(FindS1Act.class, FindSAct.class)) {
            Activity all = open(type, 0, "All");
            assertTrue(type.getSimpleName(), nextPageAfterAFailure(all, Hub.list(all, "mRecyclerListViewVideo", 10), server));
        }
    }
}
