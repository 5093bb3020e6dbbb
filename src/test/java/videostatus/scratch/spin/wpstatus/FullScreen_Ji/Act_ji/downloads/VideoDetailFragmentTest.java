/*
 * Tests the landscape player screen, opened from the first item of a landscape hub, against the
 * test server. The coin tests advance Robolectric's clock from the moment ExoPlayer reports ready
 * and read reward_coins from PrefStore. The count tests read video 24's fields on the server to
 * see each action post its count. Further tests play a saved download while the video host is
 * unreachable, refresh a favourite's stored copy, and feed a download from a raw socket that cuts
 * each reply short. The static coin timer is cancelled after each test so that one test's
 * countdown cannot pay in the next.
 */
package videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji.downloads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import app.network.ApiClient;
import server.ApiServer;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji.PlayerSteps;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji.LandscapeVideoAct;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper.AppUtils;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper.DownloadListStore;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper.FavoriteVideoStore;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.model.Video;
import videostatus.scratch.spin.wpstatus.Harness;
import videostatus.scratch.spin.wpstatus.Model_cls.PrefStore;
import videostatus.scratch.spin.wpstatus.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * J41 and J19: the player fragment of the landscape screen, the counts it posts to AddLikes and
 * the coins its timer pays.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailFragmentTest {

    private ApiServer server;
    /**
     * Current landscape screen; open replaces it, and fragment looks up the player in its
     * mFrameLayout container.
     */
    private LandscapeVideoAct screen;

    @Before
    public void setUp() {
        server = Harness.prepare();
    }

    @After
    public void tearDown() {
        // The coin timer is static and outlives the screen, so cancelling it here keeps a running
        // countdown from paying into the next test.
        if (VideoDetailFragment.coinTimer != null) {
            VideoDetailFragment.coinTimer.cancel();
        }
    }

    /**
     * Builds and sets up the screen from the given intent and returns its player fragment.
     */
    private VideoDetailFragment open(Intent intent) {
        screen = Robolectric.buildActivity(LandscapeVideoAct.class, intent).setup().get();
        return fragment();
    }

    /**
     * Looked up on each call, because opening a related video puts a new fragment in the
     * container.
     */
    private VideoDetailFragment fragment() {
        return (VideoDetailFragment) screen.getSupportFragmentManager().findFragmentById(R.id.mFrameLayout);
    }

    private VideoDetailFragment openFirstVideo() {
        // Taps the first item of a hub opened in landscape, video 24 (Dance Clip 24), and opens
        // the screen with the intent it started.
        return open(PlayerSteps.tapFirstItem(PlayerSteps.open("landscape")));
    }

    /**
     * Reads one counter field of video 24's record on the test server.
     */
    private int count(String field) {
        return PlayerSteps.count(server, 24, field);
    }

    @Test
    public void fifteenSecondsAfterThePlayerIsReadyPayTenCoins() {
        VideoDetailFragment player = openFirstVideo();
        PrefStore prefs = new PrefStore(screen);

        assertTrue(PlayerSteps.play(() -> player.player.getPlaybackState() == Player.STATE_READY));
        // 14 s after ready nothing has been paid; the next second reaches 15 s, which pays 10
        // coins, adds one watched video and shows the toast.
        Harness.advance(14000);
        assertEquals(0, prefs.getInt("reward_coins", 0));
        Harness.advance(1000);
        assertEquals(10, prefs.getInt("reward_coins", 0));
        assertEquals("10", videostatus.scratch.spin.wpstatus.Model_cls.AppUtils.getPoint());
        assertEquals("1", videostatus.scratch.spin.wpstatus.Model_cls.AppUtils.getVideoCount());
        assertEquals("You get 10 coins.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVideoPausedAndPlayedAgainPaysOnce() {
        VideoDetailFragment player = openFirstVideo();
        PrefStore prefs = new PrefStore(screen);
        assertTrue(PlayerSteps.play(() -> player.player.getPlaybackState() == Player.STATE_READY));
        Harness.advance(5000);
        // Pausing and playing again at 5 s must not pay a second time: 25 s in all still gives 10
        // coins, not 20.
        player.player.setPlayWhenReady(false);
        player.player.setPlayWhenReady(true);
        Harness.advance(20000);
        assertEquals(10, prefs.getInt("reward_coins", 0));
    }

    @Test
    public void aScreenGoneBeforeTheCountdownEndsPaysNothing() {
        ActivityController<LandscapeVideoAct> controller = Robolectric.buildActivity(LandscapeVideoAct.class,
                PlayerSteps.tapFirstItem(PlayerSteps.open("landscape"))).setup();
        screen = controller.get();
        assertTrue(PlayerSteps.play(() -> fragment().player.getPlaybackState() == Player.STATE_READY));
        Harness.advance(5000);
        // Destroying the screen 5 s in must end the countdown, so the next 15 s pay nothing.
        controller.pause().stop().destroy();
        Harness.advance(15000);
        assertEquals(0, new PrefStore(screen).getInt("reward_coins", 0));
    }

    @Test
    public void aVideoLeftForARelatedOneEarnsNothing() {
        VideoDetailFragment first = openFirstVideo();
        PrefStore prefs = new PrefStore(screen);
        assertTrue(PlayerSteps.play(() -> first.player.getPlaybackState() == Player.STATE_READY));
        Harness.advance(5000);

        RecyclerView related = (RecyclerView) Harness.view(screen, "mRecyclerViewStatusLoadMore");
        Harness.waitFor(() -> related.getChildCount() > 0);
        // A related video opened 5 s into the first one starts its own count. 11 s into the second
        // video, 16 s in all, nothing is paid; at 15 s it pays 10, so the first video's 5 s are
        // not carried over.
        related.getChildAt(0).findViewById(R.id.mTextViewImageItemTitle).performClick();
        Harness.waitFor(() -> fragment() != first && fragment().player != null);
        assertTrue(PlayerSteps.play(() -> fragment().player.getPlaybackState() == Player.STATE_READY));
        Harness.advance(11000);
        assertEquals(0, prefs.getInt("reward_coins", 0));
        Harness.advance(4000);
        assertEquals(10, prefs.getInt("reward_coins", 0));
    }

    @Test
    public void eachActionPostsItsCount() throws IOException {
        // Counts are read before opening, so each later check compares against its own starting
        // value.
        int views = count("views");
        int likes = count("likes");
        int shares = count("share");
        int downloads = count("downloads");
        VideoDetailFragment player = openFirstVideo();
        // Opening posts one view and puts video 24 first in LandscapeWatchHistory.
        assertTrue(Harness.waitFor(() -> count("views") == views + 1));
        List<Video> history = AppUtils.parseVideoList(new PrefStore(screen).getString("LandscapeWatchHistory"));
        assertEquals(24, history.get(0).getId());

        Harness.click(screen, "btn_fav_video");
        assertTrue(Harness.waitFor(() -> count("likes") == likes + 1));
        assertEquals(24, new FavoriteVideoStore(screen).getFavorites().get(0).getId());
        // A second tap removes the favourite locally; the final check shows the server's likes
        // still stand at one more.
        Harness.click(screen, "btn_fav_video");
        assertTrue(new FavoriteVideoStore(screen).getFavorites().isEmpty());

        Harness.click(screen, "rel_download");
        assertTrue(Harness.waitFor(() -> count("downloads") == downloads + 1));
        // The download is saved as title_id.mp4 under StatusVideos, and its length must equal that
        // of the served clip.
        File file = new File(Environment.getExternalStorageDirectory(), "StatusVideos/Dance Clip 24_24.mp4");
        try (InputStream clip = ApiServer.class.getResourceAsStream("media/clip.mp4")) {
            assertEquals(clip.readAllBytes().length, file.length());
        }
        assertEquals(file.getPath(), new DownloadListStore(screen).loadDownloads().get(0).getLocal());
        // A finished download leaves the download button checked.
        assertTrue(player.downloadButton.isChecked());

        // Sharing posts a share count and one more download count, making downloads two above the
        // start by the end of the test.
        Harness.click(screen, "iv_share_whatsapp");
        assertTrue(Harness.waitFor(() -> count("share") == shares + 1));
        Intent sent = Harness.nextStarted(screen);
        assertEquals("com.whatsapp", sent.getPackage());
        // The shared stream is a content URI for the downloaded file under the app's provider
        // authority, with spaces encoded as %20.
        assertEquals(Uri.parse("content://" + screen.getPackageName() + ".provider/external/StatusVideos/Dance%20Clip%2024_24.mp4"),
                sent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(downloads + 2, count("downloads"));
        assertEquals(likes + 1, count("likes"));
        assertEquals(views + 1, count("views"));
    }

    @Test
    public void aDownloadedVideoPlaysFromItsFile() {
        int downloads = count("downloads");
        openFirstVideo();
        Harness.click(screen, "rel_download");
        Harness.waitFor(() -> count("downloads") == downloads + 1);
        screen.onBackPressed();
        // Points the video host at an unreachable address, so playback can reach ready only from
        // the saved file.
        RuntimeEnvironment.getApplication().getSharedPreferences("VideoStatus", Context.MODE_PRIVATE).edit()
                .putString("baseUrlVideo", "http://127.0.0.1:1/").commit();

        // Builds the player intent from the stored downloads, starting at index 0, and marks it as
        // opened from the downloads.
        Intent intent = ApiClient.createLandscapeIntent(screen, new DownloadListStore(screen).loadDownloads(), 0);
        intent.putExtra("FromDownload", "Yes");
        VideoDetailFragment player = open(intent);
        assertTrue(PlayerSteps.play(() -> player.player.getPlaybackState() == Player.STATE_READY));
        // In download mode the share-download bar shows and the full option bar is hidden.
        assertEquals(View.VISIBLE, Harness.view(screen, "mRelShareDownload").getVisibility());
        assertEquals(View.GONE, Harness.view(screen, "mRelAllOption").getVisibility());
    }

    @Test
    public void openedFromTheFavouritesItRefreshesTheStoredCopy() {
        int likes = count("likes");
        openFirstVideo();
        Harness.click(screen, "btn_fav_video");
        Harness.waitFor(() -> count("likes") == likes + 1);
        screen.onBackPressed();
        ArrayList<Video> favourites = new FavoriteVideoStore(screen).getFavorites();
        // The stored copy keeps the like count from before the like was posted, one less than the
        // server now has.
        assertEquals(likes, favourites.get(0).getLikes());

        Intent intent = ApiClient.createLandscapeIntent(screen, favourites, 0);
        intent.putExtra("FromFav", "Yes");
        intent.putExtra("Video", favourites.get(0));
        open(intent);
        // Reopening from the favourites must rewrite the stored copy with the server's like count
        // and show that count on screen.
        assertTrue(Harness.waitFor(() -> new FavoriteVideoStore(screen).getFavorites().get(0).getLikes() == likes + 1));
        assertEquals(String.valueOf(likes + 1), ((TextView) Harness.view(screen, "text_view_reaction_count")).getText().toString());
    }

    @Test
    public void aDownloadThatBrokeOffIsDownloadedWholeTheNextTime() throws Exception {
        // Raw socket server on a free loopback port, so that each reply can announce more bytes
        // than it sends.
        ServerSocket breaking = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        new Thread(() -> { // each answer ends after 5000 of the 100000 bytes it announces
            while (true) {
                try (Socket socket = breaking.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    // Reads the request headers up to the blank line before answering.
                    for (String line = request.readLine(); line != null && !line.isEmpty(); line = request.readLine()) {
                    }
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100000\r\n\r\n".getBytes());
                    socket.getOutputStream().write(new byte[5000]);
                } catch (IOException e) {
                    // Closing the server socket makes accept throw, which ends the thread.
                    return;
                }
            }
        }).start();
        RuntimeEnvironment.getApplication().getSharedPreferences("VideoStatus", Context.MODE_PRIVATE).edit()
                .putString("baseUrlVideo", "http://127.0.0.1:" + breaking.getLocalPort() + "/").commit();
        VideoDetailFragment broken = openFirstVideo();
        Harness.click(screen, "rel_download");
        // Waits until the broken download attempt has finished loading.
        assertTrue(Harness.waitFor(() -> !broken.loading));
        File file = new File(Environment.getExternalStorageDirectory(), "StatusVideos/Dance Clip 24_24.mp4");
        // A cut-off download must leave no file behind.
        assertFalse(file.exists());
        screen.onBackPressed();
        // Closes the breaking server, which also stops its thread.
        breaking.close();

        RuntimeEnvironment.getApplication().getSharedPreferences("VideoStatus", Context.MODE_PRIVATE).edit()
                .putString("baseUrlVideo", server.baseUrl).commit();
        VideoDetailFragment again = openFirstVideo();
        Harness.click(screen, "rel_download");
        assertTrue(Harness.waitFor(() -> again.downloadButton.isChecked()));
        try (InputStream clip = ApiServer.class.getResourceAsStream("media/clip.mp4")) {
            // The full clip length shows that the file was downloaded whole this time.
            assertEquals(clip.readAllBytes().length, file.length());
        }
    }
}
