package videostatus.scratch.spin.wpstatus.Newvideo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.google.gson.Gson;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import app.adapter.TabsPagerAdapter;
import server.ApiServer;
import videostatus.scratch.spin.wpstatus.Activityy.OneActivity;
import videostatus.scratch.spin.wpstatus.Activityy.SplashActivity;
import videostatus.scratch.spin.wpstatus.Harness;
import videostatus.scratch.spin.wpstatus.Model_cls.AppController;
import videostatus.scratch.spin.wpstatus.Newvideo.Activity_nv.MainAct;
import videostatus.scratch.spin.wpstatus.Newvideo.Utilityyy.VideoDownloadManager;
import videostatus.scratch.spin.wpstatus.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The status hub's tests' steps: the way in from the home screen's video tile, its tabs and the
 * rows of its lists.
 */
public final class Hub {

    private Hub() {
    }

    /** The tag lists the splash loads, which the list screens build their tag rows from. */
    public static void loadTags() {
        // Setting up the splash is what fills the shared AppController's tag lists; the wait ends
        // only once textCategories holds at least one entry.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Harness.waitFor(() -> !AppController.getInstance().textCategories.isEmpty());
    }

    /** The hub as the home screen's video tile opens it. */
    public static MainAct open() {
        OneActivity one = Robolectric.buildActivity(OneActivity.class).setup().get();
        Harness.click(one, "iv_video");
        // App time moves on 3 s so that a start made after a delay is also caught by nextStarted.
        Harness.advance(3000);
        Intent hub = Harness.nextStarted(one);
        assertEquals(MainAct.class.getName(), hub.getComponent().getClassName());
        // Built from the Intent the tile sent, so the hub gets the tile's extras.
        return Robolectric.buildActivity(MainAct.class, hub).setup().get();
    }

    /** Selects a tab and waits for its list. */
    public static RecyclerView tab(MainAct main, int position) {
        ((TabLayout) Harness.view(main, "tabs")).getTabAt(position).select();
        ViewPager pager = (ViewPager) Harness.view(main, "viewpager");
        // the adapter hands out each tab's one shared fragment
        RecyclerView list = ((TabsPagerAdapter) pager.getAdapter()).getItem(position).getView().findViewById(R.id.data);
        // Ready means an adapter with at least one row; a tab whose list is empty never meets this
        // wait.
        Harness.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    /**
     * A list on a screen by its id name, once its adapter holds at least one row.
     */
    public static RecyclerView list(Activity activity, String id) {
        RecyclerView list = (RecyclerView) Harness.view(activity, id);
        Harness.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** The row shown at a position, scrolled to. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Drained after scrolling so the row is laid out; before that,
        // findViewHolderForAdapterPosition gives null for a position off screen.
        Harness.drain();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The id must name a TextView inside that row.
     */
    public static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** Taps a row and returns the screen it opens once the ad has had its turn. */
    public static Intent tap(Activity activity, RecyclerView list, int position) {
        row(list, position).performClick();
        Harness.advance(3000);
        return Harness.nextStarted(activity);
    }

    /** An item of the server's data as the app's model, as the lists hand it on. */
    public static <T> T item(ApiServer server, String list, int id, Class<T> type) {
        String item = videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji.Hub.item(server, list, id).toString();
        // The server's data holds "{base}" where its address goes; e.g. "{base}/v.mp4" becomes
        // baseUrl followed by "/v.mp4".
        return new Gson().fromJson(item.replace("{base}", server.baseUrl), type);
    }

    /** A user's tap: only on a view shown on screen. */
    public static void press(View view) {
        // performClick alone would also click a hidden view, which no user could.
        assertTrue("not shown", view.isShown());
        view.performClick();
        Harness.drain();
    }

    /**
     * Taps download, then cancel before the request has left: the shared HTTP client's requests
     * are held until both taps are done, then let run.
     */
    public static void downloadAndCancel(View download, View cancel) {
        // The pool is swapped for one that only queues, so the download request cannot start
        // before cancel is pressed.
        ExecutorService pool = VideoDownloadManager.httpClient.getThreadPool();
        List<Runnable> held = new ArrayList<>();
        VideoDownloadManager.httpClient.setThreadPool(new AbstractExecutorService() {
            public void execute(Runnable request) {
                held.add(request);
            }

            // shutdown does nothing and shutdownNow hands back the queued requests unrun; the pool
            // reports itself never shut down.
            public void shutdown() {
            }

            public List<Runnable> shutdownNow() {
                return held;
            }

            public boolean isShutdown() {
                return false;
            }

            public boolean isTerminated() {
                return false;
            }

            public boolean awaitTermination(long timeout, TimeUnit unit) {
                return true;
            }
        });
        try {
            download.performClick();
            press(cancel);
        } finally {
            // Restored even when a tap throws, so later tests get the real pool.
            VideoDownloadManager.httpClient.setThreadPool(pool);
        }
        // The held requests then run one by one on this thread, in the order they were queued,
        // after cancel.
        held.forEach(Runnable::run);
        Harness.advance(1500);
    }
}
