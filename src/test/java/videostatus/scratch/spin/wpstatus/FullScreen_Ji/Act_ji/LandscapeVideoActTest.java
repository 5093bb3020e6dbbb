/*
 * Robolectric tests of the landscape player: each test opens the hub in landscape, taps the first
 * Trending item, starts LandscapeVideoAct from the delivered Intent, and waits for the related
 * list before checking anything. The tests then check liking a related row against the server's
 * counters and the favorite store, the result Intent given back on back press, a related video
 * taking over the player, and the long-press preview dialog. The server comes from setUp and the
 * opened Intent is kept on the instance, so the back-result checks can compare against what the
 * player was given.
 */
package videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.ApiServer;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji.downloads.VideoDetailFragment;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper.FavoriteVideoStore;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.model.Video;
import videostatus.scratch.spin.wpstatus.Harness;
import videostatus.scratch.spin.wpstatus.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J40 and J39: the landscape player opened from the hub's list, with the related videos below it.
 */
@RunWith(RobolectricTestRunner.class)
public class LandscapeVideoActTest {

    /**
     * The fake API server whose per-video counters the tests read through PlayerSteps.count.
     */
    private ApiServer server;
    /**
     * Kept from openFirstVideo so the back result's position can be checked against the one the
     * player was opened with.
     */
    private Intent opened;

    @Before
    public void setUp() {
        server = Harness.prepare();
    }

    @After
    public void tearDown() {
        // coinTimer is static, so a timer started by one test would keep running into the next
        // unless it is cancelled here; the null check covers tests where it never started.
        if (VideoDetailFragment.coinTimer != null) {
            VideoDetailFragment.coinTimer.cancel();
        }
    }

    private LandscapeVideoAct openFirstVideo() {
        opened = PlayerSteps.tapFirstItem(PlayerSteps.open("landscape"));
        LandscapeVideoAct player = Robolectric.buildActivity(LandscapeVideoAct.class, opened).setup().get();
        // Related rows arrive asynchronously; without this wait relatedTitles could read an empty
        // list. The boolean result is ignored, so a list that never fills shows up as a failing
        // assertion later.
        Harness.waitFor(() -> related(player).getChildCount() > 0);
        return player;
    }

    private static RecyclerView related(LandscapeVideoAct player) {
        return (RecyclerView) Harness.view(player, "mRecyclerViewStatusLoadMore");
    }

    /**
     * findViewHolderForAdapterPosition returns null for rows that are not laid out, so this only
     * works for visible positions.
     */
    private static View rowView(LandscapeVideoAct player, int position, int id) {
        return related(player).findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * Reads attached child views in layout order, so it lists only the rows on screen, not the
     * adapter's full count.
     */
    private static List<String> relatedTitles(LandscapeVideoAct player) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < related(player).getChildCount(); i++) {
            titles.add(((TextView) related(player).getChildAt(i).findViewById(R.id.mTextViewImageItemTitle)).getText().toString());
        }
        return titles;
    }

    private static String title(LandscapeVideoAct player) {
        return ((TextView) Harness.view(player, "text_view_fragement_video_title")).getText().toString();
    }

    @Test
    public void aListItemPlaysWithItsRelatedVideosAndBackReturnsIt() {
        LandscapeVideoAct player = openFirstVideo();

        assertEquals("Dance Clip 24", title(player));
        assertEquals(Arrays.asList("Sad Clip 16", "Dance Clip 19", "Romantic Clip 20"), relatedTitles(player));
        // Video 16 is the first related row, as the favorite check below shows; its like count is
        // taken before the tap.
        int likes = PlayerSteps.count(server, 16, "likes");
        rowView(player, 0, R.id.mLikeButtonFavImageItem).performClick();
        // The like is posted asynchronously, so this waits for exactly one increment rather than
        // reading the counter at once.
        assertTrue(Harness.waitFor(() -> PlayerSteps.count(server, 16, "likes") == likes + 1));
        assertEquals(16, new FavoriteVideoStore(player).getFavorites().get(0).getId());
        player.onBackPressed();
        Intent result = shadowOf(player).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
        // The two defaults differ (-1 and -2), so a position missing from both Intents cannot make
        // the values match.
        assertEquals(opened.getIntExtra("position", -1), result.getIntExtra("position", -2));
        assertEquals("BACK_FRAGMENT", result.getStringExtra("BACK_FRAGMENT"));
        assertEquals(24, ((Video) result.getSerializableExtra("MODEl")).getId());
    }

    @Test
    public void aRelatedVideoTakesThePlayersPlaceWithItsOwnRelatedOnes() {
        LandscapeVideoAct player = openFirstVideo();

        rowView(player, 0, R.id.mTextViewImageItemTitle).performClick();
        // Waiting for "Dance Clip 24" to appear among the related rows shows that the list was
        // reloaded for the newly played video.
        Harness.waitFor(() -> relatedTitles(player).contains("Dance Clip 24"));
        assertEquals("Sad Clip 16", title(player));
        assertEquals(Arrays.asList("Romantic Clip 20", "Sad Clip 21", "Dance Clip 24"), relatedTitles(player));
        player.onBackPressed();
        // Once a related video has replaced the first one, back returns no BACK_FRAGMENT marker.
        assertFalse(shadowOf(player).getResultIntent().hasExtra("BACK_FRAGMENT"));
    }

    @Test
    public void holdingARelatedVideoPreviewsItUntilTheFingerLifts() {
        LandscapeVideoAct player = openFirstVideo();
        View thumbnail = rowView(player, 1, R.id.mImageViewImageItemImage);

        thumbnail.performLongClick();
        View window = player.getWindow().getDecorView();
        assertEquals("Dance Clip 19", ((TextView) window.findViewById(R.id.text_view_view_dialog_title)).getText().toString());
        Player preview = ((PlayerView) window.findViewById(R.id.video_view_dialog_image)).getPlayer();
        // Preparing the preview needs app time to pass while ExoPlayer works on its own thread;
        // play gives up and returns false after 10 s of real time.
        assertTrue(PlayerSteps.play(() -> preview.getPlaybackState() == Player.STATE_READY));
        // MotionEvent.obtain takes down time, event time, action, x, y and meta state; only the
        // ACTION_UP matters here.
        thumbnail.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertNull(window.findViewById(R.id.text_view_view_dialog_title));
        assertEquals(Player.STATE_IDLE, preview.getPlaybackState());
    }
}
