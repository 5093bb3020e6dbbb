/*
 * Robolectric tests of the watch history: entries are added through AppUtils.addToWatchHistory as
 * minimal Video JSON, then the history screen is reached from the hub's more menu, paged, and a
 * tap opens the portrait player. The second test checks that history keeps at most 50 entries and
 * never holds one video twice.
 */
package videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper.AppUtils;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper.SettingsStore;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.model.Video;
import videostatus.scratch.spin.wpstatus.Harness;
import videostatus.scratch.spin.wpstatus.R;

import static org.junit.Assert.assertEquals;

/**
 * J46: the watch history, opened from the hub's more menu: newest first, ten rows a page, at most
 * 50 videos.
 */
@RunWith(RobolectricTestRunner.class)
public class LastViewVideoActTest {

    @Before
    public void setUp() {
        Harness.prepare();
        // Portrait orientation, so a history tap is expected to open PortraitsVideoAct.
        SettingsStore.setOrientation("portrait");
    }

    /**
     * Builds the smallest Video the history accepts: an id, a title "Clip <id>" and relative media
     * paths.
     */
    private static void watch(int id) {
        AppUtils.addToWatchHistory(RuntimeEnvironment.getApplication(), new Gson().fromJson(
                "{\"id\":" + id + ",\"title\":\"Clip " + id + "\",\"url\":\"media/clip.mp4\",\"mediaTable\":{\"url\":\"media/p1.png\"}}", Video.class));
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.mTextViewImageItemTitle)).getText().toString();
    }

    @Test
    public void theMoreMenuShowsItNewestFirstPageByPageAndATapPlaysTheVideo() {
        // Twelve entries give a first page of 10 and a second page of 2.
        for (int id = 1; id <= 12; id++) {
            watch(id);
        }
        FirstAct hub = Robolectric.buildActivity(FirstAct.class).setup().get();
        ((Toolbar) Harness.view(hub, "_mToolbar")).getMenu().performIdentifierAction(R.id.action_more, 0);
        // Runs pending main-looper work so the more menu's views exist before mRelWA is clicked.
        Harness.drain();
        Harness.click(hub, "mRelWA");
        LastViewVideoAct history = Robolectric.buildActivity(LastViewVideoAct.class, Harness.nextStarted(hub)).setup().get();
        RecyclerView list = (RecyclerView) Harness.view(history, "recycler_view_watch_history");

        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("Clip 12", title(list, 0));
        // Scrolling well past the end triggers the next page, bringing the count from 10 to 12.
        list.scrollBy(0, 10000);
        Harness.drain();
        assertEquals(12, list.getAdapter().getItemCount());
        // Back at the top, so the view holder for position 0 is laid out before its title is
        // clicked.
        list.scrollToPosition(0);
        Harness.drain();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mTextViewImageItemTitle).performClick();
        Intent play = Harness.nextStarted(history);
        assertEquals(PortraitsVideoAct.class.getName(), play.getComponent().getClassName());
        assertEquals(0, play.getIntExtra("position", -1));
        // The player receives the whole history list, with the newest video, 12, at index 0.
        assertEquals(12, ((List<Video>) play.getSerializableExtra("VideoList")).get(0).getId());
    }

    @Test
    public void itKeepsTheLatestFiftyVideosOnceEach() {
        for (int id = 1; id <= 55; id++) {
            watch(id);
        }
        // Watching 30 again neither moves it nor adds a second copy: the list runs 55 down to 6,
        // so index 25 is 55 - 25 = 30, and ids 1 to 5 are dropped past the limit of 50.
        watch(30);
        LastViewVideoAct history = Robolectric.buildActivity(LastViewVideoAct.class).setup().get();

        assertEquals(50, history.historyVideos.size());
        assertEquals(55, history.historyVideos.get(0).getId());
        assertEquals(30, history.historyVideos.get(25).getId());
        assertEquals(6, history.historyVideos.get(49).getId());
    }
}
