/*
 * Robolectric tests for the text-status list screen. They cover paging with ad rows, the "Latest"
 * sort and tag reloads, the buttons on each row, and what a tap hands to the detail screen. setUp
 * prepares the harness and loads the tag lists through the splash before any screen is built,
 * because the screen builds its tag rows from them. Pages arrive asynchronously, so assertions
 * poll through Harness.waitFor. Tests also read or call the screen's page, reachedEnd, onRefresh
 * and onStatusListLoaded directly.
 */
package videostatus.scratch.spin.wpstatus.Newvideo.Activity_nv.status_list;

import android.content.ClipboardManager;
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
import org.robolectric.shadows.ShadowToast;

import app.adapter.StatusListAdapter;
import videostatus.scratch.spin.wpstatus.Harness;
import videostatus.scratch.spin.wpstatus.Newvideo.Activity_nv.MainAct;
import videostatus.scratch.spin.wpstatus.Newvideo.Activity_nv.s_detail.ActivityStatusDetail;
import videostatus.scratch.spin.wpstatus.Newvideo.Hub;
import videostatus.scratch.spin.wpstatus.Newvideo.Utilityyy.FavoriteDatabase;
import videostatus.scratch.spin.wpstatus.Newvideo.model.status_list.StatusListlModel;
import videostatus.scratch.spin.wpstatus.Newvideo.model.status_list.Statusitem;
import videostatus.scratch.spin.wpstatus.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * J26: a category's text statuses, 15 a page with an ad row after every third, sorted and
 * filtered by tag; each row copies, shares, likes and saves.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityStatusListTest {

    @Before
    public void setUp() {
        Harness.prepare();
        // Runs after prepare, so the splash loads its tags from the server this setUp prepared.
        Hub.loadTags();
    }

    /**
     * Categories 1 and 2 hold different statuses, and the row test relies on category 2.
     */
    private static ActivityStatusList open(int categoryId) {
        Intent intent = new Intent().putExtra("CategoryId", categoryId).putExtra("CategoryName", "Love");
        return Robolectric.buildActivity(ActivityStatusList.class, intent).setup().get();
    }

    @Test
    public void aCategoryListsItsStatusesPageByPageAndATapOpensOne() {
        MainAct main = Hub.open();
        // The hub's second tab (index 1) lists text categories, and its first row opens this
        // screen.
        Intent intent = Hub.tap(main, Hub.tab(main, 1), 0);
        ActivityStatusList screen = Robolectric.buildActivity(ActivityStatusList.class, intent).setup().get();
        RecyclerView statuses = Hub.list(screen, "rcvListStatus");

        // 15 statuses with an ad after the 3rd, 6th, 9th and 12th make 15 + 4 = 19 rows. The first
        // ad sits at position 3.
        assertEquals(19, statuses.getAdapter().getItemCount());
        assertEquals(1, statuses.getAdapter().getItemViewType(3));
        // Binding the last row (18) asks for page two, which adds two rows, for 21.
        Hub.row(statuses, 18);
        assertTrue(Harness.waitFor(() -> statuses.getAdapter().getItemCount() == 21));
        // Binding row 20 asks for a page that comes back empty, so the screen shows the end toast.
        Hub.row(statuses, 20);
        assertEquals("No More Status !!", ShadowToast.getTextOfLatestToast());

        // The text is read before the tap so it can be compared with the Statusitem the detail
        // Intent carries.
        String text = Hub.text(statuses, 0, R.id.txt_data);
        Intent detail = Hub.tap(screen, statuses, 0);
        assertEquals(ActivityStatusDetail.class.getName(), detail.getComponent().getClassName());
        Statusitem status = (Statusitem) detail.getSerializableExtra("StatusListData");
        assertEquals(text, status.getText());
        // The detail Intent carries the status's own id under "CategoryId".
        assertEquals(status.getId(), detail.getIntExtra("CategoryId", 0));
    }

    @Test
    public void latestAndATagReloadFromTheFirstPage() {
        ActivityStatusList screen = open(1);
        RecyclerView statuses = Hub.list(screen, "rcvListStatus");

        Harness.click(screen, "btnLatest");
        // Under "Latest", the newest status, #17, comes first.
        assertTrue(Harness.waitFor(() -> statuses.getAdapter().getItemCount() > 0
                && Hub.text(statuses, 0, R.id.txt_data).endsWith("#17")));
        // The second tag row filters the list to 6 rows, which is short of a full page. So page
        // stays 1 and reachedEnd is set.
        Hub.row(Hub.list(screen, "trending_tags"), 1).performClick();
        assertTrue(Harness.waitFor(() -> statuses.getAdapter().getItemCount() == 6));
        assertEquals("Every day is a new beginning. #15", Hub.text(statuses, 0, R.id.txt_data));
        assertEquals(1, screen.page);
        assertTrue(screen.reachedEnd);
    }

    @Test
    public void aRowCopiesSharesAndIsLikedAndSavedUntilTappedAgain() {
        // Category 2's first row is either status 18 or 19, depending on the server's order, so
        // the id is taken from the text's suffix.
        ActivityStatusList screen = open(2);
        RecyclerView statuses = Hub.list(screen, "rcvListStatus");
        FavoriteDatabase db = new FavoriteDatabase(screen);
        View row = Hub.row(statuses, 0);
        String text = ((android.widget.TextView) row.findViewById(R.id.txt_data)).getText().toString();
        String id = text.endsWith("#18") ? "18" : "19";

        // Hub.press asserts that the button is on screen before it clicks it.
        Hub.press(row.findViewById(R.id.btnCopy));
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Text Copied !!!", ShadowToast.getTextOfLatestToast());
        Hub.press(row.findViewById(R.id.btnShare));
        // Share goes through a chooser, and the share Intent sits inside it under EXTRA_INTENT.
        Intent share = Harness.nextStarted(screen).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(text + "\n\nhttps://play.google.com/"));

        // Like writes to Favorite_Status and save writes to Favorite_Status_Download. Both are
        // keyed by status_id and toggle off on the second press.
        Hub.press(row.findViewById(R.id.btnLike));
        Hub.press(row.findViewById(R.id.btnSave));
        assertTrue(db.hasRow(id, "Favorite_Status", "status_id"));
        assertTrue(db.hasRow(id, "Favorite_Status_Download", "status_id"));
        Hub.press(row.findViewById(R.id.btnLike));
        Hub.press(row.findViewById(R.id.btnSave));
        assertFalse(db.hasRow(id, "Favorite_Status", "status_id"));
        assertFalse(db.hasRow(id, "Favorite_Status_Download", "status_id"));
    }

    /** A second bind of the last row, a pull and a scroll, each while a page is on its way. */
    @Test
    public void whileAPageLoadsTheListAsksForNoOtherAndScrolls() {
        ActivityStatusList screen = open(1);
        RecyclerView statuses = Hub.list(screen, "rcvListStatus");
        StatusListAdapter adapter = (StatusListAdapter) statuses.getAdapter();
        // The second bind and the pull come while page two is still loading. page stays 2, which
        // shows that one request was counted.
        adapter.onLastItemBound();
        adapter.onLastItemBound();
        screen.onRefresh();
        assertEquals(2, screen.page);
        assertTrue(Harness.waitFor(() -> adapter.getItemCount() == 21));

        // A sort change followed by a scroll must not request another page. The list settles on
        // the 19 rows of a fresh first page.
        screen.findViewById(R.id.btnLatest).performClick();
        statuses.scrollBy(0, 400);
        assertTrue(Harness.waitFor(() -> adapter.getItemCount() == 19));
        // a page without its list
        screen.onStatusListLoaded(new StatusListlModel());
        assertTrue(screen.reachedEnd);
    }

    /** The first page fails, so the screen has no rows yet when pulled. */
    @Test
    public void aListNotReachedEndsItsLoaderAndCanBePulledAgain() {
        Harness.prepare();
        // A port the stub server does not listen on, so the first page request fails.
        RuntimeEnvironment.getApplication().getSharedPreferences("VideoStatus", Context.MODE_PRIVATE).edit()
                .putString("baseUrl", "http://127.0.0.1:1/").commit();
        ActivityStatusList screen = open(1);
        assertTrue(Harness.waitFor(() -> Harness.view(screen, "loader_layout").getVisibility() == View.GONE));
        // A pull on a screen that has no rows must end with the loader hidden again.
        screen.onRefresh();
        assertTrue(Harness.waitFor(() -> Harness.view(screen, "loader_layout").getVisibility() == View.GONE));
    }
}
