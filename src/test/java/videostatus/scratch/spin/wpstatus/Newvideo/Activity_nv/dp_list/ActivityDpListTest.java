/*
 * Robolectric tests that drive the picture-list screen against the stub server that Harness
 * prepares. They check row counts with their ad rows, paging to the end, sort and tag reloads, and
 * the item a tap hands to the detail screen. Each test starts from setUp, which prepares the
 * harness and then loads the tag lists through the splash, because the screen builds its tag rows
 * from those lists. Pages arrive asynchronously, so assertions poll through Harness.waitFor. Some
 * assertions also read the screen's page and noMorePages fields directly.
 */
package videostatus.scratch.spin.wpstatus.Newvideo.Activity_nv.dp_list;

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

import app.adapter.BaseDpAdapter;
import videostatus.scratch.spin.wpstatus.Harness;
import videostatus.scratch.spin.wpstatus.Newvideo.Activity_nv.MainAct;
import videostatus.scratch.spin.wpstatus.Newvideo.Activity_nv.dp_detail.ActivityDpDetail;
import videostatus.scratch.spin.wpstatus.Newvideo.Hub;
import videostatus.scratch.spin.wpstatus.Newvideo.model.dp_list.DpItem;
import videostatus.scratch.spin.wpstatus.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J29: a category's pictures, 15 a page with an ad row after every fourth, sorted and filtered by
 * tag; a tap opens the picture.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityDpListTest {

    @Before
    public void setUp() {
        // The harness has to be ready before the splash is built, so these two calls run in this
        // order.
        Harness.prepare();
        Hub.loadTags();
    }

    /**
     * setup() runs the activity through create, start and resume, so the request for the first
     * page of category 1 has already gone out when this returns.
     */
    private static ActivityDpList open() {
        return Robolectric.buildActivity(ActivityDpList.class,
                new Intent().putExtra("CategoryId", 1).putExtra("CategoryName", "Love")).setup().get();
    }

    /**
     * Hub.tap lets 3000 ms of app time pass for the ad before it reads the started Intent. The
     * picture travels to the detail screen as a serialised DpItem under "DpListData".
     */
    private static DpItem tapped(ActivityDpList screen, RecyclerView pictures, int position) {
        Intent detail = Hub.tap(screen, pictures, position);
        assertEquals(ActivityDpDetail.class.getName(), detail.getComponent().getClassName());
        return (DpItem) detail.getSerializableExtra("DpListData");
    }

    @Test
    public void aCategoryListsItsPicturesPageByPageAndATapOpensOne() {
        // Reaches the list the way a user does: the hub, its third tab (index 2), then the first
        // category in that tab.
        MainAct main = Hub.open();
        Intent intent = Hub.tap(main, Hub.tab(main, 2), 0);
        ActivityDpList screen = Robolectric.buildActivity(ActivityDpList.class, intent).setup().get();
        RecyclerView pictures = Hub.list(screen, "rcvListDp");

        // The first page holds 15 pictures with an ad row after the 4th, 8th and 12th, so 15 + 3 =
        // 18 rows. The first ad sits at position 4, which the next line checks as view type 1.
        assertEquals(18, pictures.getAdapter().getItemCount());
        assertEquals(1, pictures.getAdapter().getItemViewType(4));
        // Binding the last row (17) asks for page two, which adds two rows.
        Hub.row(pictures, 17);
        assertTrue(Harness.waitFor(() -> pictures.getAdapter().getItemCount() == 20));
        // Binding the new last row asks for a third page, which comes back empty, so the screen
        // shows this toast instead of adding rows.
        Hub.row(pictures, 19);
        assertEquals("No More Dp !!", ShadowToast.getTextOfLatestToast());
        // In the default order, the category's first picture has id 17.
        assertEquals(17, tapped(screen, pictures, 0).getId());
    }

    @Test
    public void popularAndATagReloadFromTheFirstPage() {
        ActivityDpList screen = open();
        RecyclerView pictures = Hub.list(screen, "rcvListDp");

        Harness.click(screen, "btnPopular");
        // This wait's result is not asserted; the id check below fails instead if the reload never
        // lands.
        Harness.waitFor(() -> "popular".equals(screen.sortMode) && pictures.getAdapter().getItemCount() == 18);
        assertEquals(9, tapped(screen, pictures, 0).getId());
        // The second tag row filters the list. The filtered page is short, so the list stays on
        // page 1 and the screen marks that there are no more pages.
        Hub.row(Hub.list(screen, "trending_tags"), 1).performClick();
        assertTrue(Harness.waitFor(() -> pictures.getAdapter().getItemCount() == 9));
        assertEquals(16, tapped(screen, pictures, 0).getId());
        assertEquals(1, screen.page);
        assertTrue(screen.noMorePages);
    }

    /** A second bind of the last row, a pull and a scroll, each while a page is on its way. */
    @Test
    public void whileAPageLoadsTheListAsksForNoOtherAndScrolls() {
        ActivityDpList screen = open();
        RecyclerView pictures = Hub.list(screen, "rcvListDp");
        BaseDpAdapter adapter = (BaseDpAdapter) pictures.getAdapter();
        // The second loadMore and the pull arrive while page two is still loading. page stops at
        // 2, which shows that only one request was counted.
        adapter.loadMore();
        adapter.loadMore();
        screen.onRefresh();
        assertEquals(2, screen.page);
        assertTrue(Harness.waitFor(() -> adapter.getItemCount() == 20));

        // A sort change followed by a scroll must not start another page request. The list settles
        // on the 18 rows of a fresh first page.
        screen.findViewById(R.id.btnPopular).performClick();
        pictures.scrollBy(0, 400);
        assertTrue(Harness.waitFor(() -> adapter.getItemCount() == 18));
    }

    /** The first page fails, so the screen has no rows yet when pulled. */
    @Test
    public void aListNotReachedEndsItsLoaderAndCanBePulledAgain() {
        Harness.prepare();
        // Points the base URL at port 1 on loopback, where the stub server is not listening, so
        // the first page request fails.
        RuntimeEnvironment.getApplication().getSharedPreferences("VideoStatus", Context.MODE_PRIVATE).edit()
                .putString("baseUrl", "http://127.0.0.1:1/").commit();
        ActivityDpList screen = open();
        // The loader has to be hidden after the failure, and hidden again after a pull on a screen
        // that has no rows.
        assertTrue(Harness.waitFor(() -> Harness.view(screen, "loader_layout").getVisibility() == View.GONE));
        screen.onRefresh();
        assertTrue(Harness.waitFor(() -> Harness.view(screen, "loader_layout").getVisibility() == View.GONE));
    }
}
