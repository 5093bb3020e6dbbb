/*
 * Robolectric tests of the portrait feed: setUp records video 14's view count, opens the hub in
 * portrait, taps the first item and builds PortraitsVideoAct from the delivered Intent, so each
 * test starts with the tapped row on screen. Tests drive a row's CustomVideoPlayer with
 * PlayerSteps.play and playFor, which keep ExoPlayer's thread in step with app time, and read the
 * server's counters for video 14 after likes, downloads and shares. They also cover paging, the
 * back result, ad rows and local files. tearDown releases every video player so one test's
 * playback cannot carry into the next.
 */
package videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.network.ApiClient;
import okhttp3.OkHttpClient;
import server.ApiServer;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper.AppUtils;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper.DownloadListStore;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper.FavoriteVideoStore;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.jzvideo_custom.CustomVideoPlayer;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.model.Video;
import videostatus.scratch.spin.wpstatus.Harness;
import videostatus.scratch.spin.wpstatus.Model_cls.PrefStore;
import videostatus.scratch.spin.wpstatus.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J42: the portrait feed opened from the hub's list, one player per row, and its coin ring.
 */
@RunWith(RobolectricTestRunner.class)
public class PortraitsVideoActTest {

    /**
     * Shared by all tests; filled in setUp before each test.
     */
    private ApiServer server;
    private Intent opened;
    private PortraitsVideoAct feed;
    /**
     * Adapter position of the tapped row, read from the Intent's "position" extra; falls back to 0
     * if the extra is missing.
     */
    private int position;
    /**
     * The view count from before the feed opened, since opening the feed posts one view.
     */
    private int views;

    @Before
    public void setUp() {
        server = Harness.prepare();
        // Read before the hub opens, because showing the tapped video posts a view.
        views = PlayerSteps.count(server, 14, "views");
        opened = PlayerSteps.tapFirstItem(PlayerSteps.open("portrait"));
        position = opened.getIntExtra("position", 0);
        feed = Robolectric.buildActivity(PortraitsVideoAct.class, opened).setup().get();
        Harness.drain();
    }

    @After
    public void tearDown() {
        CustomVideoPlayer.releaseAllVideos();
    }

    /**
     * Finds a view in the tapped row; this works only while that row is laid out.
     */
    private View shown(int id) {
        return ((RecyclerView) Harness.view(feed, "recyclerVideos")).findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private int count(String field) {
        return PlayerSteps.count(server, 14, field);
    }

    @Test
    public void theTappedVideoPostsItsViewAndItsRingFillsWhilePlayingUntilItPaysTenCoins() {
        // The row shows the count as it was before this view was posted.
        assertEquals(String.valueOf(views), ((TextView) shown(R.id.tv_view_count_video)).getText().toString());
        assertTrue(Harness.waitFor(() -> count("views") == views + 1));
        // Opening the video adds exactly one entry to the portrait watch history.
        List<?> history = AppUtils.parseVideoList(new PrefStore(feed).getString("PortraitWatchHistory"));
        assertEquals(1, history.size());

        CustomVideoPlayer player = (CustomVideoPlayer) shown(R.id.videoPlayer);
        player.performClick();
        // Waiting for full buffering as well as playing keeps buffering from stalling the timed
        // steps below.
        assertTrue(PlayerSteps.play(() -> player.state == CustomVideoPlayer.STATE_PLAYING
                && PlayerSteps.exo(player).getBufferedPercentage() == 100));
        // Only time spent playing fills the ring: a tap pauses and the ring holds; after the tap
        // that resumes, each 1.5 s of playing is a step.
        player.performClick();
        int ring = feed.progressBar.getProgress();
        // 3 s while paused must leave the ring where it was.
        PlayerSteps.playFor(player, 3000);
        assertEquals(CustomVideoPlayer.STATE_PAUSE, player.state);
        assertEquals(ring, feed.progressBar.getProgress());

        player.performClick();
        PlayerSteps.playFor(player, 1500);
        // One 1.5 s step of playing adds 10 to the ring, and no coins are paid before the tenth
        // step.
        assertEquals(ring + 10, feed.progressBar.getProgress());
        assertEquals(0, new PrefStore(feed).getInt("reward_coins", 0));

        // The 20 s clip plays to its end; the tenth step pays 10 coins once.
        PlayerSteps.playFor(player, 20000);
        // 20 s is long enough for the clip to end; the ring reaches 100 after ten steps of 10, and
        // the 10 coins appear in PrefStore, in the Model_cls counters and in a toast.
        assertEquals(CustomVideoPlayer.STATE_AUTO_COMPLETE, player.state);
        assertEquals(100, feed.progressBar.getProgress());
        assertEquals(10, new PrefStore(feed).getInt("reward_coins", 0));
        assertEquals("10", videostatus.scratch.spin.wpstatus.Model_cls.AppUtils.getPoint());
        assertEquals("1", videostatus.scratch.spin.wpstatus.Model_cls.AppUtils.getVideoCount());
        assertEquals("You get 10 coins.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNudgeThatLeavesTheVideoInFullViewPostsNoSecondView() {
        assertTrue(Harness.waitFor(() -> count("views") == views + 1));
        RecyclerView list = (RecyclerView) Harness.view(feed, "recyclerVideos");
        // A 1-pixel scroll down and back leaves the row fully in view.
        list.scrollBy(0, 1);
        list.scrollBy(0, -1);
        // Waits until no OkHttp call is running, so a second view post, if one were sent, would
        // reach the server before the count is read.
        assertTrue(Harness.waitFor(() -> ((OkHttpClient) ApiClient.getRetrofit().callFactory()).dispatcher().runningCallsCount() == 0));
        assertEquals(views + 1, count("views"));
    }

    @Test
    public void eachRowActionPostsItsCount() {
        // Baselines are taken before any tap, because each action raises its own counter on the
        // server.
        int likes = count("likes");
        int shares = count("share");
        int downloads = count("downloads");

        shown(R.id.btn_fav_video).performClick();
        assertTrue(Harness.waitFor(() -> count("likes") == likes + 1));
        assertEquals(String.valueOf(likes + 1), ((TextView) shown(R.id.text_view_reaction_count)).getText().toString());

        shown(R.id.btn_download_video).performClick();
        assertTrue(Harness.waitFor(() -> count("downloads") == downloads + 1));
        // The download is saved under StatusVideos as the title joined to the id, "Dance Clip
        // 14_14.mp4".
        assertTrue(new File(Environment.getExternalStorageDirectory(), "StatusVideos/Dance Clip 14_14.mp4").exists());
        assertEquals(14, new DownloadListStore(feed).loadDownloads().get(0).getId());

        shown(R.id.btn_share_video).performClick();
        assertTrue(Harness.waitFor(() -> count("share") == shares + 1));
        Intent chooser = Harness.nextStarted(feed);
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The file is shared through the app's ".provider" content authority, with spaces
        // percent-encoded in the path.
        assertEquals(Uri.parse("content://" + feed.getPackageName() + ".provider/external/StatusVideos/Dance%20Clip%2014_14.mp4"),
                sent.getParcelableExtra(Intent.EXTRA_STREAM));
        // Sharing raised the downloads counter once more, making two increments with the download
        // above.
        assertEquals(downloads + 2, count("downloads"));
    }

    @Test
    public void theLastRowsBringTheNextPageAndBackReturnsTheList() {
        RecyclerView list = (RecyclerView) Harness.view(feed, "recyclerVideos");
        int rows = list.getAdapter().getItemCount();
        list.scrollToPosition(rows - 1);
        // Scrolling to the last row loads one more page of 4 videos.
        assertTrue(Harness.waitFor(() -> list.getAdapter().getItemCount() == rows + 4));
        long until = System.currentTimeMillis() + 1500;
        // About 1.5 s of real time passes, and the count must still be rows + 4, so reaching the
        // end did not fetch another page.
        Harness.waitFor(() -> System.currentTimeMillis() > until);
        assertEquals(rows + 4, list.getAdapter().getItemCount());

        feed.onBackPressed();
        // Back hands the whole list, the new page included, to the caller under "ArrayVideo".
        List<?> returned = (List<?>) shadowOf(feed).getResultIntent().getSerializableExtra("ArrayVideo");
        assertEquals(rows + 4, returned.size());
    }

    @Test
    public void aLikeHoldsWhenItsRowComesBackAndADownloadLandsOnItsOwnVideo() throws Exception {
        RecyclerView list = (RecyclerView) Harness.view(feed, "recyclerVideos");
        int rows = list.getAdapter().getItemCount();
        shown(R.id.btn_fav_video).performClick();
        // the next page arrives and the rows are drawn again
        list.scrollToPosition(rows - 1);
        assertTrue(Harness.waitFor(() -> list.getAdapter().getItemCount() == rows + 4));
        list.scrollToPosition(position);
        Harness.drain();
        // still liked: the next tap takes the like back
        TextView likes = (TextView) shown(R.id.text_view_reaction_count);
        String before = likes.getText().toString();
        shown(R.id.btn_fav_video).performClick();
        // The count drops by one and the favorite store empties, showing that the like survived
        // the redraw.
        assertEquals(Integer.parseInt(before) - 1, Integer.parseInt(likes.getText().toString()));
        assertTrue(new FavoriteVideoStore(feed).getFavorites().isEmpty());

        // a file left short by a failed download is fetched again, while its row scrolls away
        File file = new File(Environment.getExternalStorageDirectory(), "StatusVideos/Dance Clip 14_14.mp4");
        file.getParentFile().mkdirs();
        // A 3-byte file stands where the download goes, as a failed download would leave it.
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        int downloads = count("downloads");
        shown(R.id.btn_download_video).performClick();
        // Scrolling six screens away while the download runs, so the download must finish even
        // after its row's view is gone.
        list.scrollBy(0, list.getHeight() * 6);
        assertTrue(Harness.waitFor(() -> count("downloads") == downloads + 1 && !new DownloadListStore(feed).loadDownloads().isEmpty()));
        // The downloaded file has exactly the length of the server's clip resource, so the short
        // file was replaced.
        assertEquals(ApiServer.class.getResourceAsStream("media/clip.mp4").readAllBytes().length, file.length());
        assertEquals(14, new DownloadListStore(feed).loadDownloads().get(0).getId());
    }

    @Test
    public void anAdRowIsNoVideoRowAndAKeptFileIsSharedWithoutTheVideoHost() throws Exception {
        File kept = new File(Environment.getExternalStorageDirectory(), "StatusVideos/Dance Clip 14_14.mp4");
        kept.getParentFile().mkdirs();
        Files.write(kept.toPath(), new byte[]{1, 2, 3});
        ArrayList<Video> videos = (ArrayList<Video>) opened.getSerializableExtra("VideoList");
        // The tapped video gets a local file path, and the video at index 2 gets view type 3,
        // which is expected to show as an ad row.
        videos.get(position).setLocal(kept.getPath());
        videos.get(2).setViewType(3);
        // With the video base URL empty, sharing can only succeed by using the local file.
        feed.getSharedPreferences("VideoStatus", Context.MODE_PRIVATE).edit().putString("baseUrlVideo", "").commit();
        feed = Robolectric.buildActivity(PortraitsVideoAct.class, opened.putExtra("VideoList", videos)).setup().get();
        RecyclerView list = (RecyclerView) Harness.view(feed, "recyclerVideos");
        list.scrollToPosition(2);
        Harness.drain();
        // The ad row has no videoPlayer view.
        assertNull(list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.videoPlayer));

        list.scrollToPosition(position);
        Harness.drain();
        shown(R.id.btn_share_video).performClick();
        Intent[] chooser = new Intent[1];
        // The one-element array lets the lambda keep the started Intent; the wait repeats until
        // the chooser has been started.
        assertTrue(Harness.waitFor(() -> (chooser[0] = Harness.nextStarted(feed)) != null));
        Intent sent = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("content://" + feed.getPackageName() + ".provider/external/StatusVideos/Dance%20Clip%2014_14.mp4"),
                sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
