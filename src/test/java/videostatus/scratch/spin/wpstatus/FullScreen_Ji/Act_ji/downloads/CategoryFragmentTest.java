/*
 * Exercises the categories tab of the hub, tab 2, against the test server: a category list of six
 * rows and a language strip of four, and the intents each of them starts. Further tests cover a
 * pull-to-refresh that keeps both lists usable while the server is held, and an error reply that
 * stops the spinner and shows the error panel. Hub helpers open the hub, switch tabs and find each
 * list with the row count the test expects.
 */
package videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji.downloads;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import server.ApiServer;

import videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji.FindS1Act;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji.FindSAct;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji.FirstAct;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji.Hub;
import videostatus.scratch.spin.wpstatus.Harness;
import videostatus.scratch.spin.wpstatus.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * J36: the categories (an ad slot third) and the language strip; each opens its videos.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryFragmentTest {

    /**
     * Test server from Harness.prepare; one test holds its monitor so that it cannot answer.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = Harness.prepare();
    }

    @Test
    public void aCategoryOpensItsListAndALanguageItsOwn() {
        FirstAct hub = Hub.open().get();
        Hub.tab(hub, 2);
        RecyclerView categories = Hub.list(hub, "mRecyclerViewCateFragment", 6);
        RecyclerView languages = Hub.list(hub, "mRecyclerViewLanguage", 4);

        // Row 2 has view type 1, the ad slot, so Funny, the category after it, sits at adapter
        // position 3.
        assertEquals(1, categories.getAdapter().getItemViewType(2));
        assertEquals("Funny", ((TextView) Hub.row(categories, 3, "text_view_item_category")).getText().toString());
        Hub.row(categories, 3, "iv_category").performClick();
        Intent category = Harness.nextStarted(hub);
        assertEquals(FindSAct.class.getName(), category.getComponent().getClassName());
        // Funny at position 3 carries id 3, and Tamil at strip position 2 also carries id 3, so
        // the id passed is the item's own and not its position.
        assertEquals(3, category.getIntExtra("id", -1));
        assertEquals("Funny", category.getStringExtra("title"));

        Hub.row(languages, 2, null).performClick();
        Intent language = Harness.nextStarted(hub);
        assertEquals(FindS1Act.class.getName(), language.getComponent().getClassName());
        assertEquals(3, language.getIntExtra("id", -1));
        assertEquals("Tamil", language.getStringExtra("title"));
    }

    @Test
    public void thePulledListsStayAsShownUntilTheAnswer() throws Exception {
        FirstAct hub = Hub.open().get();
        Hub.tab(hub, 2);
        RecyclerView categories = Hub.list(hub, "mRecyclerViewCateFragment", 6);
        RecyclerView languages = Hub.list(hub, "mRecyclerViewLanguage", 4);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) Harness.view(hub, "mSwipeRefreshCateFragment");

        Thread.sleep(2100); // the HTTP cache keeps an answer fresh for 2 s
        synchronized (server) { // no answer comes while the server is held
            Hub.pull(refresh);
            // No answer can arrive yet, so the six rows must still be there and the strip still
            // tappable: a pull must not clear the lists before the reply.
            assertEquals(6, categories.getAdapter().getItemCount());
            Hub.row(languages, 2, null).performClick();
            assertEquals("Tamil", Harness.nextStarted(hub).getStringExtra("title"));
        }
        // Once the answer arrives and the spinner stops, the list still holds six rows.
        Harness.waitFor(() -> !refresh.isRefreshing());
        assertEquals(6, categories.getAdapter().getItemCount());
    }

    @Test
    public void anErrorAnswerStopsTheSpinnerAndOffersTheRetry() throws Exception {
        // One-off HTTP server on a free loopback port that answers every path with status 500 and
        // a failure body.
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        failing.createContext("/", exchange -> {
            byte[] body = "{\"success\":false}".getBytes();
            exchange.sendResponseHeaders(500, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        failing.start();
        // Set before the hub opens, so the tab's first load already goes to the failing server.
        RuntimeEnvironment.getApplication().getSharedPreferences("VideoStatus", Context.MODE_PRIVATE).edit()
                .putString("baseUrl", "http://127.0.0.1:" + failing.getAddress().getPort() + "/").commit();
        FirstAct hub = Hub.open().get();
        Hub.tab(hub, 2);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) Harness.view(hub, "mSwipeRefreshCateFragment");

        Harness.waitFor(() -> !refresh.isRefreshing());
        // Stopped only after the spinner is seen to stop, so the error reply has been handled.
        failing.stop(0);
        assertFalse(refresh.isRefreshing());
        // The error panel, looked up from the refresh layout's parent, must be visible to offer
        // the retry.
        assertEquals(View.VISIBLE, ((View) refresh.getParent()).findViewById(R.id.lin_page_error).getVisibility());
    }
}
