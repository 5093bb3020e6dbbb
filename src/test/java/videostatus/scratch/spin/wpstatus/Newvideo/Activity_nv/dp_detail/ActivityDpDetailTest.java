/*
 * Robolectric tests for the picture detail screen. They cover its related pictures and switching
 * to one of them in place, and that no progress shows for a download of a picture no longer on
 * screen. They also cover the toast on an unreachable or failing server, a download with its
 * notification and Favorite_DP_Download row, an Instagram share, the Favorite_DP heart, and a
 * cancelled download. Each test starts from Harness.prepare with storage granted. The open helper
 * loads the picture from the server's "dps" items under the category name "Sad", and the file
 * helper gives the download path that follows from that name. A last test checks that
 * RelatedVideoAdapter reports no items in two of its modes when given an empty list.
 */
package videostatus.scratch.spin.wpstatus.Newvideo.Activity_nv.dp_detail;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import app.adapter.RelatedVideoAdapter;

import server.ApiServer;
import videostatus.scratch.spin.wpstatus.Harness;
import videostatus.scratch.spin.wpstatus.Newvideo.Hub;
import videostatus.scratch.spin.wpstatus.Newvideo.Utilityyy.FavoriteDatabase;
import videostatus.scratch.spin.wpstatus.Newvideo.Utilityyy.VideoDownloadManager;
import videostatus.scratch.spin.wpstatus.Newvideo.model.dp_list.DpItem;
import videostatus.scratch.spin.wpstatus.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J30 and J32: a picture with its related ones; downloaded with its notification and SQLite
 * record, opened from the notification, handed to the share targets, kept as a favourite, and a
 * download cancelled.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityDpDetailTest {

    /**
     * Test server from Harness.prepare; open reads pictures from it, and failsWith builds a
     * failing base URL from it.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = Harness.prepare();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The detail as the list opens it for a picture. */
    private ActivityDpDetail open(int id) {
        DpItem picture = Hub.item(server, "dps", id, DpItem.class);
        Intent intent = new Intent().putExtra("CategoryId", id).putExtra("CategoryName", "Sad").putExtra("DpListData", picture);
        return Robolectric.buildActivity(ActivityDpDetail.class, intent).setup().get();
    }

    private static File file(Context context, int id) {
        // For id 18 this is <external storage>/<app_name>/DP/Sad Picture 18_18.jpg.
        return new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name) + "/DP/Sad Picture " + id + "_" + id + ".jpg");
    }

    @Test
    public void aPictureShowsItsRelatedOnesAndOneOfThemOpensInPlace() {
        ActivityDpDetail detail = open(18);
        RecyclerView related = Hub.list(detail, "related_data");
        assertEquals("Sad Picture 18", ((TextView) detail.findViewById(R.id.dp_detail_tv_name)).getText().toString());
        assertEquals(1, related.getAdapter().getItemCount());

        // Tapping the related row replaces the content in the same activity: the name becomes "Sad
        // Picture 19" and the related list reloads in the background, now listing picture 18.
        Hub.row(related, 0).performClick();
        assertEquals("Sad Picture 19", ((TextView) detail.findViewById(R.id.dp_detail_tv_name)).getText().toString());
        assertTrue(Harness.waitFor(() -> related.getAdapter().getItemCount() == 1 && detail.relatedItems.get(0).getId() == 18));
    }

    @Test
    public void aRelatedPictureOpenedDuringADownloadShowsNoProgressOfIt() {
        ActivityDpDetail detail = open(18);
        View row = Hub.row(Hub.list(detail, "related_data"), 0);
        // Starts downloading picture 18, then switches to picture 19 while the download runs.
        detail.findViewById(R.id.dp_detail_iv_download).performClick();
        row.performClick();
        // Progress must stay hidden both right after the switch and after the download of 18 ends,
        // since it belongs to a picture no longer shown.
        assertEquals(View.GONE, detail.findViewById(R.id.layoutProgress).getVisibility());
        assertTrue(Harness.waitFor(() -> !VideoDownloadManager.hasTask("18")));
        assertEquals(View.GONE, detail.findViewById(R.id.layoutProgress).getVisibility());
    }

    /** The detail asked of a server not reached, or one answering with an error status. */
    private void failsWith(String baseUrl) {
        // failsWith stores the base URL under "baseUrl" in the "VideoStatus" preferences before
        // opening, so the detail request goes there.
        RuntimeEnvironment.getApplication().getSharedPreferences("VideoStatus", Context.MODE_PRIVATE).edit()
                .putString("baseUrl", baseUrl).commit();
        ActivityDpDetail detail = open(18);
        // Both failure kinds end with the same toast and the loading layout hidden.
        assertTrue(Harness.waitFor(() -> "Something wrong happen !! please try again later !".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.GONE, detail.findViewById(R.id.loader_layout).getVisibility());
    }

    @Test
    public void aDetailNotReachedIsSaid() {
        // Port 1 on localhost refuses connections, so the server is never reached.
        failsWith("http://127.0.0.1:1/");
    }

    @Test
    public void aDetailRefusedIsSaid() {
        // Using the media path as base makes the server answer the detail request with an error
        // status.
        failsWith(server.baseUrl + "media/");
    }

    @Test
    public void aDownloadIsRecordedAndItsNotificationOpensThePicture() throws Exception {
        ActivityDpDetail detail = open(18);
        detail.findViewById(R.id.dp_detail_iv_download).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layoutProgress).getVisibility());
        // Download tasks are keyed by the picture id as a string; the test waits until "18" has no
        // task left.
        assertTrue(Harness.waitFor(() -> !VideoDownloadManager.hasTask("18")));

        assertEquals(200, file(detail, 18).length());
        // The completed download is recorded in Favorite_DP_Download under dp_id 18.
        assertTrue(new FavoriteDatabase(detail).hasRow("18", "Favorite_DP_Download", "dp_id"));
        assertEquals(View.GONE, detail.findViewById(R.id.layoutProgress).getVisibility());
        NotificationManager notifications = (NotificationManager) detail.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification done = shadowOf(notifications).getNotification(18);
        assertEquals("Download complete", shadowOf(done).getContentText().toString());

        done.contentIntent.send();
        Harness.drain();
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/*", view.getType());
        assertEquals(file(detail, 18).getAbsolutePath(), view.getData().getPath());
    }

    @Test
    public void theSharedPictureGoesToTheChosenAppAndIsKeptAsAFavourite() {
        ActivityDpDetail detail = open(19);
        // Without the Instagram package, the tap only toasts; once it is installed and the clock
        // has moved on, the next tap downloads the picture first.
        Harness.click(detail, "status_detail_iv_insta");
        assertEquals("Install Instagram first", ShadowToast.getTextOfLatestToast());
        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        shadowOf(detail.getPackageManager()).installPackage(instagram);
        Harness.advance(2000);
        Harness.click(detail, "status_detail_iv_insta");
        // The send intent is read only after the file exists and the download task is gone.
        assertTrue(Harness.waitFor(() -> file(detail, 19).exists() && !VideoDownloadManager.hasTask("19")));
        Intent send = Harness.nextStarted(detail);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.instagram.android", send.getPackage());
        assertEquals("image/*", send.getType());

        FavoriteDatabase db = new FavoriteDatabase(detail);
        // The heart adds a Favorite_DP row on the first tap and removes it on the second.
        Harness.click(detail, "dp_detail_iv_fav");
        assertTrue(db.hasRow("19", "Favorite_DP", "dp_id"));
        Harness.click(detail, "dp_detail_iv_fav");
        assertFalse(db.hasRow("19", "Favorite_DP", "dp_id"));
    }

    @Test
    public void aCancelledDownloadLeavesNoFileAndNoRecord() {
        ActivityDpDetail detail = open(18);
        // Taps download and then cancel; afterwards no task, file, Favorite_DP_Download row or
        // progress may remain.
        Hub.downloadAndCancel(detail.findViewById(R.id.dp_detail_iv_download), detail.findViewById(R.id.imgCancelDownload));

        assertFalse(VideoDownloadManager.hasTask("18"));
        assertFalse(file(detail, 18).exists());
        assertFalse(new FavoriteDatabase(detail).hasRow("18", "Favorite_DP_Download", "dp_id"));
        assertEquals(View.GONE, detail.findViewById(R.id.layoutProgress).getVisibility());
    }

    @Test
    public void theRelatedRowsAdapterInItsJokeAndVideoModesListsNothingRatherThanFailing() {
        // Modes 11 and 2 with an empty list must report zero items rather than throw.
        for (int mode : new int[]{11, 2}) {
            assertEquals(0, new RelatedVideoAdapter(new ArrayList<>(), RuntimeEnvironment.getApplication(), mode).getItemCount());
        }
    }
}
