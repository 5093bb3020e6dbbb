/*
 * Robolectric tests for the video player screen. They cover the 10-coin reward after 15 seconds of
 * playback, a video that cannot be played, and a download with its notification and fav_video row.
 * They also cover WhatsApp and chooser sharing, cancelling, the cleanup when the screen is
 * destroyed, a download still running when the screen is reopened, and the storage-permission
 * flow. Before each test, Harness.prepare supplies the ApiServer whose items the screens load, and
 * write storage is granted. The clock is moved with Harness.advance, and background work is
 * awaited with Harness.waitFor or PlayerSteps.play before anything is asserted. The file helper
 * gives the path each download is expected to reach.
 */
package videostatus.scratch.spin.wpstatus.Newvideo.Activity_nv.V_detail;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.google.android.exoplayer2.Player;
import com.google.gson.Gson;
import com.google.android.exoplayer2.ui.PlayerView;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import server.ApiServer;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji.PlayerSteps;
import videostatus.scratch.spin.wpstatus.Harness;
import videostatus.scratch.spin.wpstatus.Model_cls.AppUtils;
import videostatus.scratch.spin.wpstatus.Newvideo.Activity_nv.V_list.ActivityVideoList;
import videostatus.scratch.spin.wpstatus.Newvideo.Hub;
import videostatus.scratch.spin.wpstatus.Newvideo.Utilityyy.DownloadManager;
import videostatus.scratch.spin.wpstatus.Newvideo.Utilityyy.FavoriteDatabase;
import videostatus.scratch.spin.wpstatus.Newvideo.Utilityyy.VideoDownloadManager;
import videostatus.scratch.spin.wpstatus.Newvideo.model.video_list.ModelVideo;
import videostatus.scratch.spin.wpstatus.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J19, J23, J24 and J32: the player plays the video and pays 10 coins after 15 seconds; the video
 * is downloaded with its notification and SQLite record, handed to the share targets, cancelled,
 * and opened from the notification.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityVideoDetailTest {

    /**
     * The test server returned by Harness.prepare; tests fetch items from it with Hub.item and
     * build media URLs from its baseUrl.
     */
    private ApiServer server;
    private Context app;

    @Before
    public void setUp() {
        server = Harness.prepare();
        app = RuntimeEnvironment.getApplication();
        // Granted before every test so the download button starts downloading at once; the
        // permission test denies it again itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The player as the list opens it for a video, with the same extras. */
    private ActivityVideoDetail open(ModelVideo video) {
        // ItemId and CategoryName are taken from the video itself, while CategoryId is fixed at 1.
        Intent intent = new Intent(app, ActivityVideoDetail.class).putExtra("ItemId", video.getId())
                .putExtra("CategoryId", 1).putExtra("CategoryName", video.getName()).putExtra("VideoListData", video);
        return Robolectric.buildActivity(ActivityVideoDetail.class, intent).setup().get();
    }

    private static Player player(ActivityVideoDetail detail) {
        // Reaches the ExoPlayer through the VideoView's first child, cast to PlayerView; the cast
        // fails if that child is anything else.
        return ((PlayerView) ((VideoView) detail.findViewById(R.id.video_view)).getChildAt(0)).getPlayer();
    }

    private File file(int id) {
        // For id 3 this is <external storage>/<app_name>/Videos/Love Status 3_3.mp4, so it matches
        // only items whose name is "Love Status" followed by their id.
        return new File(android.os.Environment.getExternalStorageDirectory(),
                app.getString(R.string.app_name) + "/Videos/Love Status " + id + "_" + id + ".mp4");
    }

    @Test
    public void aTappedVideoPlaysAndFifteenSecondsOfItPayTenCoins() throws Exception {
        // Goes through the real list and taps its first row, so the player gets exactly the intent
        // the list builds rather than one made by open.
        ActivityVideoList list = Robolectric.buildActivity(ActivityVideoList.class,
                new Intent().putExtra("CategoryId", 1).putExtra("CategoryName", "Love")).setup().get();
        Intent intent = Hub.tap(list, Hub.list(list, "rcvList"), 0);
        ActivityVideoDetail detail = Robolectric.buildActivity(ActivityVideoDetail.class, intent).setup().get();
        // The balance before playback; later checks compare against it, so the test does not
        // depend on a starting value.
        String points = AppUtils.getPoint();

        // Waits until the player reports STATE_READY; the reward clock is only checked after that.
        assertTrue(PlayerSteps.play(() -> player(detail).getPlaybackState() == Player.STATE_READY));
        assertTrue(player(detail).getPlayWhenReady());
        // 14000 ms is still under 15 seconds, so the balance must be unchanged; the next 1500 ms
        // brings the total to 15500 and past the threshold.
        Harness.advance(14000);
        assertEquals(points, AppUtils.getPoint());
        Harness.advance(1500);
        assertEquals("You get 10 coins.", ShadowToast.getTextOfLatestToast());
        assertEquals(Integer.parseInt(points) + 10, Integer.parseInt(AppUtils.getPoint()));
        // The reward is also recorded as 10 under "reward_coins" in default preferences, and the
        // watched-video count becomes "1".
        assertEquals(10, PreferenceManager.getDefaultSharedPreferences(app).getInt("reward_coins", 0));
        assertEquals("1", AppUtils.getVideoCount());
    }

    @Test
    public void leavingBeforeFifteenSecondsPaysNothing() throws Exception {
        ActivityVideoDetail detail = open(Hub.item(server, "statusVideos", 1, ModelVideo.class));
        assertTrue(PlayerSteps.play(() -> player(detail).getPlaybackState() == Player.STATE_READY));
        Harness.advance(5000);
        // Leaving at 5000 ms and then advancing 11000 ms more makes 16000 ms in all, so a timer
        // left running after back would have paid; the balance must stay "0".
        detail.onBackPressed();
        Harness.advance(11000);
        assertEquals("0", AppUtils.getPoint());
        assertEquals("0", AppUtils.getVideoCount());
    }

    @Test
    public void aVideoThatCannotBeFetchedGivesItsToastAndCloses() throws Exception {
        // Builds a video by hand whose URL lies under the server's media path, for a file the
        // player cannot fetch.
        ModelVideo gone = new Gson().fromJson("{id:2,name:'Gone',video:'" + server.baseUrl + "media/gone.mp4'}", ModelVideo.class);
        ActivityVideoDetail detail = open(gone);
        // Waits until the screen is finishing, then checks the toast that came with it.
        assertTrue(PlayerSteps.play(detail::isFinishing));
        assertEquals("Failed to play video", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDownloadIsRecordedOnceAndItsNotificationOpensTheFile() throws Exception {
        ActivityVideoDetail detail = open(Hub.item(server, "statusVideos", 3, ModelVideo.class));
        FavoriteDatabase db = new FavoriteDatabase(detail);
        // The progress layout must show at once, before the background download has finished.
        detail.findViewById(R.id.video_detail_iv_download).performClick();
        assertEquals(View.VISIBLE, Harness.view(detail, "layoutProgress").getVisibility());
        // DownloadManager tracks downloads by the video id as a string; the test waits until id
        // "3" is no longer downloading.
        assertTrue(Harness.waitFor(() -> !DownloadManager.isDownloading("3")));

        assertEquals(6917, file(3).length());
        // Exactly one fav_video row for id 3, which shows the download is recorded once.
        assertEquals(1, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "fav_video", "video_id = ?", new String[]{"3"}));
        assertEquals(View.GONE, Harness.view(detail, "layoutProgress").getVisibility());
        // After the layout hides, the circular bar still holds the progress it reached, which must
        // be above zero.
        assertTrue(((CircularProgressBar) Harness.view(detail, "progressBarDownload")).getProgress() > 0);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The completion notification is posted under the video's id, here 3.
        Notification done = shadowOf(notifications).getNotification(3);
        assertEquals("Download complete", shadowOf(done).getContentText().toString());

        // Firing the content intent and draining the looper lets the started activity be recorded,
        // so it can be read back next.
        done.contentIntent.send();
        Harness.drain();
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/mp4", view.getType());
        assertEquals(file(3).getAbsolutePath(), view.getData().getPath());
        // Opening the file from the notification also removes that notification.
        assertNull(shadowOf(notifications).getNotification(3));
    }

    @Test
    public void whatsAppGetsTheDownloadedFileOnceItIsInstalled() {
        ActivityVideoDetail detail = open(Hub.item(server, "statusVideos", 4, ModelVideo.class));
        // With no WhatsApp package installed, the tap only shows a toast and starts no download.
        Harness.click(detail, "video_detail_iv_whatsapp");
        assertEquals("Install WhatsApp first", ShadowToast.getTextOfLatestToast());
        assertFalse(DownloadManager.isDownloading("4"));

        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsApp);
        Harness.advance(2000);
        Harness.click(detail, "video_detail_iv_whatsapp");
        // The share first downloads the whole file, and the send intent is read only after the
        // download has finished.
        assertTrue(Harness.waitFor(() -> file(4).length() == 6917 && !DownloadManager.isDownloading("4")));
        Intent send = Harness.nextStarted(detail);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
        // The stream is handed over as a content URI, not a file path.
        assertEquals("content", ((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        Harness.advance(2000);
        Harness.click(detail, "video_detail_iv_share");
        Intent chooser = Harness.nextStarted(detail);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("video/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
    }

    @Test
    public void aCancelledDownloadLeavesNoFileAndNoRecord() {
        ActivityVideoDetail detail = open(Hub.item(server, "statusVideos", 5, ModelVideo.class));
        // Hub.downloadAndCancel taps the download button and then the cancel button.
        Hub.downloadAndCancel(detail.findViewById(R.id.video_detail_iv_download), detail.findViewById(R.id.imgCancelDownload));

        // After the cancel, no download is running, no partial file is left on disk, no fav_video
        // row exists and no progress is shown.
        assertFalse(DownloadManager.isDownloading("5"));
        assertFalse(file(5).exists());
        assertFalse(new FavoriteDatabase(detail).hasRow("5", "fav_video", "video_id"));
        assertEquals(View.GONE, Harness.view(detail, "layoutProgress").getVisibility());
    }

    /**
     * Reads DownloadManager's private static "listeners" list by reflection (get(null), since the
     * field is static) and returns its size; this breaks if the field is renamed or is not a List.
     */
    private static int downloadListeners() throws Exception {
        Field listeners = DownloadManager.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        return ((List<?>) listeners.get(null)).size();
    }

    @Test
    public void aScreenClosedAnyWayStopsItsTimerSensorAndDownloadListener() throws Exception {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // An accelerometer is registered so the screen has a sensor to listen to, and the test can
        // check that the listener is later removed.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // Baseline count, because the listener list is static and may already hold entries from
        // other screens.
        int listeners = downloadListeners();
        ActivityController<ActivityVideoDetail> screen = Robolectric.buildActivity(ActivityVideoDetail.class, new Intent(app,
                ActivityVideoDetail.class).putExtra("VideoListData", Hub.item(server, "statusVideos", 8, ModelVideo.class))).setup();
        ActivityVideoDetail detail = screen.get();
        assertTrue(PlayerSteps.play(() -> player(detail).getPlaybackState() == Player.STATE_READY));
        Hub.downloadAndCancel(detail.findViewById(R.id.video_detail_iv_download), detail.findViewById(R.id.imgCancelDownload));
        // This screen's download adds exactly one listener to the baseline.
        assertEquals(listeners + 1, downloadListeners());
        assertFalse(shadowOf(sensors).getListeners().isEmpty());

        // After the full pause, stop and destroy sequence, 15000 ms more must pay nothing, and
        // must leave no sensor listeners and the listener count back at the baseline.
        screen.pause().stop().destroy();
        Harness.advance(15000);
        assertEquals("0", AppUtils.getPoint());
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        assertEquals(listeners, downloadListeners());
    }

    @Test
    public void aVideoStillDownloadingIsNotTakenForDownloaded() throws Exception {
        ModelVideo video = Hub.item(server, "statusVideos", 7, ModelVideo.class);
        // The download client's real pool, kept so it can be restored in the finally block.
        ExecutorService pool = VideoDownloadManager.httpClient.getThreadPool();
        ExecutorService held = Executors.newSingleThreadExecutor();
        CountDownLatch busy = new CountDownLatch(1);
        // The single thread is occupied by a task blocked on the latch, so any request submitted
        // behind it cannot start until countDown.
        held.execute(() -> { try { busy.await(); } catch (InterruptedException e) { } });
        // The click's download queues behind the blocked task; the pool is restored right after,
        // so later screens use the real one.
        VideoDownloadManager.httpClient.setThreadPool(held);
        try {
            open(video).findViewById(R.id.video_detail_iv_download).performClick();
        } finally {
            VideoDownloadManager.httpClient.setThreadPool(pool);
        }
        file(7).getParentFile().mkdirs();
        // An empty file at the target path plays a half-written download; the reopened screen must
        // not count the file's existence as downloaded.
        assertTrue(file(7).createNewFile()); // what is written so far
        ActivityVideoDetail again = open(video);
        assertFalse(new FavoriteDatabase(again).hasRow("7", "fav_video", "video_id"));
        // The second screen shows progress for the download started by the first.
        assertEquals(View.VISIBLE, Harness.view(again, "layoutProgress").getVisibility());

        // Releasing the latch lets the queued download run; shutdown then lets the executor's
        // thread end once that work is done.
        busy.countDown();
        held.shutdown();
        assertTrue(Harness.waitFor(() -> !DownloadManager.isDownloading("7")));
        assertEquals(6917, file(7).length());
        assertEquals(View.GONE, Harness.view(again, "layoutProgress").getVisibility());
    }

    @Test
    public void withoutStorageTheDownloadAsksOnceThenPointsToTheSettings() {
        // Storage is denied here so the download has to ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityVideoDetail detail = open(Hub.item(server, "statusVideos", 6, ModelVideo.class));
        Harness.click(detail, "video_detail_iv_download");
        ShadowActivity.PermissionsRequest asked = shadowOf(detail).getLastRequestedPermission();
        assertEquals(0, asked.requestCode);
        // Answers the request with code 0 as denied; no download may start.
        detail.onRequestPermissionsResult(0, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(DownloadManager.isDownloading("6"));

        Harness.advance(600);
        Harness.click(detail, "video_detail_iv_download");
        // The second tap shows a dialog instead of asking again, and its positive button opens the
        // app's details settings.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Harness.drain();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Harness.nextStarted(detail).getAction());

        // Once storage is granted, a third tap downloads the file in full.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Harness.advance(600);
        Harness.click(detail, "video_detail_iv_download");
        assertTrue(Harness.waitFor(() -> file(6).length() == 6917));
    }
}
