/*
 * Drives the landscape hub in Robolectric against the stub server that Harness.prepare resets
 * before each test. One test reaches the hub as a user does: it taps the home screen's trending
 * tile and builds the activity from the intent that tap started. It then checks the tabs and the
 * first title on pages 0, 2 and 3. The other test builds the hub directly and scrolls its first
 * page to the end so a second page loads. The helpers find a page's list by its place in the pager
 * and read titles from holders that a scroll has bound.
 */
package videostatus.scratch.spin.wpstatus.LandScape_Video.Activity_l;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import videostatus.scratch.spin.wpstatus.Activityy.OneActivity;
import videostatus.scratch.spin.wpstatus.Harness;
import videostatus.scratch.spin.wpstatus.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The landscape hub from the home screen's trending tile: its four pages of the list videos.
 */
@RunWith(RobolectricTestRunner.class)
public class Screen_SelactTest {

    @Before
    public void setUp() {
        Harness.prepare();
    }

    /**
     * The hub as the home screen's trending tile opens it, with its pages loaded.
     */
    private static Screen_Selact openFromTile() {
        OneActivity home = Robolectric.buildActivity(OneActivity.class).setup().get();
        Harness.click(home, "iv_trending");
        // Waiting with peekNextStartedActivity leaves the intent queued, so nextStarted on the
        // next line can still take it.
        Harness.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent intent = Harness.nextStarted(home);
        assertEquals(Screen_Selact.class.getName(), intent.getComponent().getClassName());
        // Robolectric records started activities without launching them, so the hub is built by
        // hand from the captured intent.
        Screen_Selact hub = Robolectric.buildActivity(Screen_Selact.class, intent).setup().get();
        // The page loads from the server after setup returns, so it counts as ready only once its
        // list exists and its adapter holds a row.
        Harness.waitFor(() -> list(hub, 0) != null && list(hub, 0).getAdapter().getItemCount() > 0);
        return hub;
    }

    /**
     * The list of the page of the inner pager at the index, once it is made.
     */
    private static RecyclerView list(Screen_Selact hub, int page) {
        ViewPager pager = (ViewPager) Harness.view(hub, "viewpager");
        // Children are matched by their left edge, not by child index; with a 1080-pixel pager,
        // page 2 is the child at left 2160. Null means the page is not made yet, which every
        // caller's wait condition checks for.
        for (int i = 0; i < pager.getChildCount(); i++) {
            // the pages are laid out side by side
            if (pager.getChildAt(i).getLeft() == page * pager.getWidth()) {
                return pager.getChildAt(i).findViewById(R.id.recyclerCategories);
            }
        }
        return null;
    }

    /**
     * Only rows of view type 0 are counted, so rows of any other type in the adapter do not change
     * the total.
     */
    private static int videoRows(RecyclerView list) {
        int rows = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows += list.getAdapter().getItemViewType(i) == 0 ? 1 : 0;
        }
        return rows;
    }

    private static String title(RecyclerView list, int position) {
        // The scroll and the 50 ms advance let the row at the position be laid out and bound;
        // without them findViewHolderForAdapterPosition can return null.
        list.scrollToPosition(position);
        Harness.advance(50);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.txtVideoTitle)).getText().toString();
    }

    @Test
    public void theTrendingTileOpensTheNewestMostDownloadedAndAllPages() {
        Screen_Selact hub = openFromTile();
        TabLayout tabs = (TabLayout) Harness.view(hub, "tabs");
        assertEquals("Latest", tabs.getTabAt(0).getText().toString());
        assertEquals(4, tabs.getTabCount());
        assertEquals("Devotional Video 27", title(list(hub, 0), 0));

        ((ViewPager) Harness.view(hub, "viewpager")).setCurrentItem(2);
        // Moving to page 2 makes the pager build it, and the wait applies the same loaded test
        // used for page 0.
        Harness.waitFor(() -> list(hub, 2) != null && list(hub, 2).getAdapter().getItemCount() > 0);
        assertEquals("Sad Video 25", title(list(hub, 2), 0));
        ((ViewPager) Harness.view(hub, "viewpager")).setCurrentItem(3);
        Harness.waitFor(() -> list(hub, 3) != null && list(hub, 3).getAdapter().getItemCount() > 0);
        assertEquals("Devotional Video 11", title(list(hub, 3), 0));
    }

    @Test
    public void theLatestPageLoadsItsNextPageOf24AtItsEnd() {
        Screen_Selact hub = Robolectric.buildActivity(Screen_Selact.class,
                new Intent(RuntimeEnvironment.getApplication(), Screen_Selact.class)).setup().get();
        Harness.waitFor(() -> list(hub, 0) != null && list(hub, 0).getAdapter().getItemCount() > 0);
        RecyclerView latest = list(hub, 0);
        // Before any scrolling, the first request has filled exactly 24 video rows.
        assertEquals(24, videoRows(latest));

        latest.smoothScrollToPosition(latest.getAdapter().getItemCount() - 1);
        // A smooth scroll moves frame by frame, so three seconds of app time pass in 16 ms frames,
        // letting the scroll reach the last row and ask for more.
        Harness.advance(3000);
        // The wait ends at 28 rows: 24 from the first page and 4 from the next.
        assertTrue(Harness.waitFor(() -> videoRows(latest) == 28));
        assertEquals("Love Video 28", title(latest, latest.getAdapter().getItemCount() - 1));
    }
}
