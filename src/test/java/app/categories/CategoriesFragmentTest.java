/*
 * Robolectric tests that drive the Screen_Selact hub against a local ApiServer set up by Harness.
 * Each test edits server.data before the screen loads, opens the categories tab and waits until
 * the grid has rows or the error text shows. The tests check what a row tap starts, where the ad
 * row goes and how it spans the grid, how scrolling changes the app bar's elevation, and how Retry
 * reloads after an empty answer.
 */
package app.categories;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;
import videostatus.scratch.spin.wpstatus.Harness;
import videostatus.scratch.spin.wpstatus.LandScape_Video.Activity_l.Screen_Selact;
import videostatus.scratch.spin.wpstatus.LandScape_Video.Activity_l.SearchByValueActivity;
import videostatus.scratch.spin.wpstatus.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J51: the hub's categories page, its ad row and its link to the hub's app bar.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoriesFragmentTest {

    private ApiServer server;

    @Before
    public void setUp() {
        // Each test gets a server from Harness.prepare, whose data the test then changes in place.
        server = Harness.prepare();
    }

    /**
     * The hub with its categories tab picked, once the grid has loaded or failed.
     */
    private Screen_Selact openCategories() {
        Screen_Selact hub = Robolectric.buildActivity(Screen_Selact.class,
                new Intent(RuntimeEnvironment.getApplication(), Screen_Selact.class)).setup().get();
        ((TabLayout) Harness.view(hub, "tabs")).getTabAt(1).select();
        // The wait accepts either outcome, so the empty-list test also returns. grid(hub) is
        // checked for null first because the page's view may not exist until the tab has been
        // built.
        Harness.waitFor(() -> grid(hub) != null && (grid(hub).getAdapter().getItemCount() > 0
                || page(hub).getView().findViewById(R.id.txtError).getVisibility() == View.VISIBLE));
        return hub;
    }

    private static Fragment page(Screen_Selact hub) {
        // The tab pages are children of the first top-level fragment; only a CategoriesFragment
        // that already has a view counts.
        for (Fragment fragment : hub.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (fragment instanceof CategoriesFragment && fragment.getView() != null) {
                return fragment;
            }
        }
        return null;
    }

    private static RecyclerView grid(Screen_Selact hub) {
        return page(hub) == null ? null : (RecyclerView) page(hub).getView().findViewById(R.id.recyclerCategories);
    }

    private static View row(RecyclerView grid, int position) {
        // After scrolling, the looper runs 50 ms so that a view holder exists at that position
        // before it is read.
        grid.scrollToPosition(position);
        Harness.advance(50);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private void addCategories(int count) {
        JsonArray list = server.data.getAsJsonObject("landscape").getAsJsonArray("categories");
        // Adds count copies of the first category with ids 5, 6, … and names "Extra 5", …; for
        // example, addCategories(4) brings the four base categories to eight.
        for (int id = 5; id < 5 + count; id++) {
            JsonObject category = list.get(0).getAsJsonObject().deepCopy();
            category.addProperty("id", id);
            category.addProperty("name", "Extra " + id);
            list.add(category);
        }
    }

    @Test
    public void aCategoryOfTheGridOpensItsVideos() {
        Screen_Selact hub = openCategories();
        RecyclerView grid = grid(hub);
        assertEquals(4, grid.getAdapter().getItemCount());
        View sad = row(grid, 1);
        assertEquals("Sad", ((TextView) sad.findViewById(R.id.text_view_item_category)).getText().toString());

        sad.performClick();
        Intent intent = Harness.nextStarted(hub);
        assertEquals(SearchByValueActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Sad", intent.getStringExtra("extra_searched_image_title"));
        // The search value is the category id as a string; in the prepared data the "Sad" row at
        // position 1 has id 2.
        assertEquals("2", intent.getStringExtra("extra_search_value"));
        assertEquals(12, intent.getIntExtra("extra_identifyer", -1));
        assertEquals(0, intent.getIntExtra("extra_video_indentifyer", -1));
    }

    @Test
    public void moreThanSixCategoriesGetAFullRowAdAfterTheSixthAndScrollingRaisesTheAppBar() {
        addCategories(4);
        Screen_Selact hub = openCategories();
        RecyclerView grid = grid(hub);
        // Eight categories plus one ad row make 9 items. Positions 0–5 hold the first six
        // categories, the ad is at 6, and "Extra 7" lands at 7.
        assertEquals(9, grid.getAdapter().getItemCount());
        assertEquals(app.ui.CategoryAdapter.AD_TYPE, grid.getAdapter().getItemViewType(6));
        // The ad spans both columns of the grid, while an ordinary category takes one.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanSizeLookup().getSpanSize(6));
        assertEquals(1, ((GridLayoutManager) grid.getLayoutManager()).getSpanSizeLookup().getSpanSize(7));
        assertEquals("Extra 7", ((TextView) row(grid, 7).findViewById(R.id.text_view_item_category)).getText().toString());

        View appBar = Harness.view(hub, "appBar");
        grid.scrollToPosition(0);
        Harness.advance(50);
        // Scrolling 200 px down raises the app bar to an elevation of 16; scrolling back to the
        // top lowers it to 0.
        grid.scrollBy(0, 200);
        assertEquals(16f, appBar.getElevation(), 0f);
        grid.scrollBy(0, -200);
        assertEquals(0f, appBar.getElevation(), 0f);
    }

    @Test
    public void withoutCategoriesItOffersARetryThatLoadsThem() {
        JsonObject landscape = server.data.getAsJsonObject("landscape");
        JsonArray categories = landscape.getAsJsonArray("categories");
        // The category list is replaced by an empty array, and the original is kept so it can be
        // restored before the retry.
        landscape.add("categories", new JsonArray());
        Screen_Selact hub = openCategories();
        View root = page(hub).getView();
        assertEquals("No categories found", ((TextView) root.findViewById(R.id.txtError)).getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.btnRetry).getVisibility());

        landscape.add("categories", categories);
        // the app's HTTP cache keeps an answer for 2 s
        long until = System.currentTimeMillis() + 2100;
        Harness.waitFor(() -> System.currentTimeMillis() > until);
        // The retry comes after the cache window has passed, so it fetches the restored list
        // instead of the cached empty one.
        root.findViewById(R.id.btnRetry).performClick();
        assertTrue(Harness.waitFor(() -> grid(hub).getAdapter().getItemCount() == 4));
        assertEquals(View.GONE, root.findViewById(R.id.txtError).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.btnRetry).getVisibility());
    }
}
