/*
 * Likes two videos from the trending list, then checks the favourites tab, tab 3. The tab lists
 * them with the latest like first and opens the portrait player, marked as a favourite, with the
 * tapped video. Unliking a video drops it from both the list and FavoriteVideoStore. Each like is
 * confirmed by watching the likes field of the video's JSON record on the server.
 */
package videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji.downloads;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import server.ApiServer;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji.FirstAct;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji.Hub;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji.PortraitsVideoAct;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper.FavoriteVideoStore;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.model.Video;
import videostatus.scratch.spin.wpstatus.Harness;

import static org.junit.Assert.assertEquals;

/**
 * J43 and J44: a like keeps the video in the local favourites and counts on the server; the
 * favourites tab lists them, newest first, and an unlike drops one.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritesFragmentTest {

    private ApiServer server;

    @Before
    public void setUp() {
        server = Harness.prepare();
    }

    /**
     * Reads the record's like count and taps the row's like button, then waits until the server's
     * record shows one more; the assert fails the test if the wait ran out.
     */
    private void like(RecyclerView list, int position, JsonObject video) {
        int likes = video.get("likes").getAsInt();
        Hub.row(list, position, "mLikeButtonFavImageItem").performClick();
        Harness.waitFor(() -> video.get("likes").getAsInt() == likes + 1);
        assertEquals(likes + 1, video.get("likes").getAsInt());
    }

    @Test
    public void theFavouritesListTheLikedNewestFirstAndAnUnlikeDropsOne() {
        FirstAct hub = Hub.open().get();
        RecyclerView trending = Hub.list(hub, "recycler_fragment", 11);
        // Trending row 0 is the category strip, so row 1 is video 14 and row 2 video 13; video 13
        // is liked last, so it heads the favourites.
        like(trending, 1, Hub.video(server, 14));
        like(trending, 2, Hub.video(server, 13));

        Hub.tab(hub, 3);
        RecyclerView favourites = Hub.list(hub, "mRecycleView", 2);
        assertEquals(Arrays.asList("Devotional Clip 13", "Dance Clip 14"), Hub.titles(favourites));
        Hub.row(favourites, 0, "mImageViewImageItemImage").performClick();
        Intent player = Harness.nextStarted(hub);
        assertEquals(PortraitsVideoAct.class.getName(), player.getComponent().getClassName());
        assertEquals("Yes", player.getStringExtra("FromFav"));
        assertEquals(13, ((Video) player.getSerializableExtra("Video")).getId());

        Hub.row(favourites, 0, "mLikeButtonFavImageItem").performClick();
        // Advances 20 ms of looper time for the unlike to take effect in the list and in the
        // store.
        Harness.advance(20);
        assertEquals(Collections.singletonList("Dance Clip 14"), Hub.titles(favourites));
        assertEquals(1, new FavoriteVideoStore(hub).getFavorites().size());
    }
}
