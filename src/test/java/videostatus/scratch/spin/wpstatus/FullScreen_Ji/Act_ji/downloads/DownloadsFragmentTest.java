/*
 * Tests the downloads tab of the hub, tab 4, from a download list saved with DownloadListStore
 * before the hub opens. Each saved video is built from the server's JSON for an id plus a local
 * path. The tab should show only the videos whose file exists, open the portrait player marked as
 * a download, and delete file and entry together. When the player returns a position, the tab must
 * update that video's view count even if an earlier download vanished in the meantime.
 */
package videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji.downloads;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.ui.adapter.VideoListAdapter;

import server.ApiServer;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji.FirstAct;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji.Hub;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji.PortraitsVideoAct;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper.DownloadListStore;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper.SettingsStore;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.model.Video;
import videostatus.scratch.spin.wpstatus.Harness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * J45: the downloads whose files are still there, played from the file, and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadsFragmentTest {

    private ApiServer server;

    @Before
    public void setUp() {
        server = Harness.prepare();
    }

    /**
     * Parses the server's JSON record for the id into a Video and sets its local path to the given
     * file, whether or not that file exists.
     */
    private Video downloaded(int id, File file) {
        Video video = new Gson().fromJson(Hub.video(server, id), Video.class);
        video.setLocal(file.getPath());
        return video;
    }

    @Test
    public void theDownloadsStillOnDiskPlayOfflineAndDelete() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "StatusVideos");
        dir.mkdirs();
        // Only this file gets bytes; video 2's file is never created, so video 2 must drop out of
        // the tab.
        File kept = new File(dir, "Sad Clip 1_1.mp4");
        Files.write(kept.toPath(), new byte[]{1, 2, 3});
        DownloadListStore store = new DownloadListStore(RuntimeEnvironment.getApplication());
        store.saveDownloads(new ArrayList<>(Arrays.asList(downloaded(1, kept), downloaded(2, new File(dir, "Funny Clip 2_2.mp4")))));

        FirstAct hub = Hub.open().get();
        Hub.tab(hub, 4);
        RecyclerView list = Hub.list(hub, "mRecycleViewDownload", 1);
        assertEquals(Collections.singletonList("Sad Clip 1"), Hub.titles(list));
        // The store held two entries and now holds one, so loading the tab also prunes the stored
        // list rather than only hiding the missing row.
        assertEquals(1, store.loadDownloads().size());
        // kept without its language and category lists: no labels to show or tap
        assertEquals(View.GONE, Hub.row(list, 0, "mTvLanguage").getVisibility());
        assertEquals(View.GONE, Hub.row(list, 0, "mTvCategory").getVisibility());

        Hub.row(list, 0, "mImageViewImageItemImage").performClick();
        Intent player = Harness.nextStarted(hub);
        assertEquals(PortraitsVideoAct.class.getName(), player.getComponent().getClassName());
        // The "FromDownload" extra set to "Yes" marks the player as opened from the downloads,
        // which plays from the file.
        assertEquals("Yes", player.getStringExtra("FromDownload"));

        Hub.row(list, 0, "mLikeButtonDeleteImageItem").performClick();
        // Advances the looper 300 ms so the delete can run; afterwards the file, the stored entry
        // and the row are all gone, and the empty view shows.
        Harness.advance(300);
        assertFalse(kept.exists());
        assertEquals(0, store.loadDownloads().size());
        assertEquals(View.VISIBLE, Harness.view(hub, "mEmptyDownload").getVisibility());
    }

    @Test
    public void theVideoPlayedGetsItsViewWhenAnEarlierDownloadWentMeanwhile() throws Exception {
        SettingsStore.setOrientation("landscape");
        File dir = new File(Environment.getExternalStorageDirectory(), "StatusVideos");
        dir.mkdirs();
        File first = new File(dir, "Sad Clip 1_1.mp4");
        File second = new File(dir, "Funny Clip 2_2.mp4");
        Files.write(first.toPath(), new byte[]{1});
        Files.write(second.toPath(), new byte[]{2});
        new DownloadListStore(RuntimeEnvironment.getApplication())
                .saveDownloads(new ArrayList<>(Arrays.asList(downloaded(1, first), downloaded(2, second))));

        FirstAct hub = Hub.open().get();
        Hub.tab(hub, 4);
        RecyclerView list = Hub.list(hub, "mRecycleViewDownload", 2);
        // Opens the second row, video 2, at position 1.
        Hub.row(list, 1, "mImageViewImageItemImage").performClick();
        Intent player = Harness.nextStarted(hub);
        // Deleting the first file while the player is open leaves video 2 at index 0 once the tab
        // reloads, so the returned position 1 no longer points at it.
        first.delete();
        // Delivers the player's result with position 1 to the hub, as the player would when it
        // finishes.
        shadowOf(hub).receiveResult(player, Activity.RESULT_OK, new Intent().putExtra("position", 1));
        Harness.drain();

        List<Video> shown = ((VideoListAdapter) list.getAdapter()).videos;
        assertEquals(1, shown.size());
        // The only row left must be video 2, with the server's view count plus one, so the update
        // followed the video and not the stale position.
        assertEquals(Hub.video(server, 2).get("views").getAsInt() + 1, shown.get(0).getViews());
    }
}
