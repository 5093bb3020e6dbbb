/*
 * Robolectric tests for the status detail screen. Each test builds the screen from the stub
 * server's own data, so it gets the same serialised Statusitem the list would hand it. One test
 * follows the related list and a tap that swaps the shown status in place. Another drives the
 * share, WhatsApp, Facebook, copy and favourite buttons and checks the started Intents, the
 * clipboard, the toasts and the favourites table. The last points the app at an unreachable URL
 * and checks the error toast and the hidden loader.
 */
package videostatus.scratch.spin.wpstatus.Newvideo.Activity_nv.s_detail;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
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

import server.ApiServer;
import videostatus.scratch.spin.wpstatus.Harness;
import videostatus.scratch.spin.wpstatus.Newvideo.Hub;
import videostatus.scratch.spin.wpstatus.Newvideo.Utilityyy.FavoriteDatabase;
import videostatus.scratch.spin.wpstatus.Newvideo.model.status_list.Statusitem;
import videostatus.scratch.spin.wpstatus.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J27: a status with its related ones from the server; shared to any app or to WhatsApp and
 * Facebook once installed, copied, kept as a favourite; a related one opens in place.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityStatusDetailTest {

    /**
     * Kept from setUp because open looks items up on this server.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = Harness.prepare();
    }

    /** The detail as the list opens it for a status. */
    private ActivityStatusDetail open(int id) {
        // Hub.item reads entry id of the server's "texts" list and parses it into a Statusitem,
        // after replacing {base} with the server's base URL. "CategoryId" carries the status id,
        // the same value the list test finds under that key in the detail Intent.
        Statusitem status = Hub.item(server, "texts", id, Statusitem.class);
        Intent intent = new Intent().putExtra("CategoryId", id).putExtra("CategoryName", "Love").putExtra("StatusListData", status);
        return Robolectric.buildActivity(ActivityStatusDetail.class, intent).setup().get();
    }

    /**
     * The main text of the status the screen currently shows.
     */
    private static String text(ActivityStatusDetail detail) {
        return ((TextView) detail.findViewById(R.id.txt_data_detail)).getText().toString();
    }

    @Test
    public void aStatusShowsItsRelatedOnesAndOneOfThemOpensInPlace() {
        ActivityStatusDetail detail = open(18);
        RecyclerView related = Hub.list(detail, "related_data");
        assertEquals("Love is a journey, not a destination. #18", text(detail));
        // Status 18's related list holds a single status, 19.
        assertEquals(1, related.getAdapter().getItemCount());
        assertEquals("A friend in need is a friend indeed. #19", Hub.text(related, 0, R.id.txt_data));

        // The tap swaps the shown text without starting a new activity. The related list then
        // reloads and holds status 18 in its place.
        Hub.row(related, 0).performClick();
        assertEquals("A friend in need is a friend indeed. #19", text(detail));
        assertTrue(Harness.waitFor(() -> related.getAdapter().getItemCount() == 1
                && Hub.text(related, 0, R.id.txt_data).endsWith("#18")));
    }

    @Test
    public void theStatusIsSharedCopiedAndKeptAsAFavourite() {
        ActivityStatusDetail detail = open(19);
        String text = "A friend in need is a friend indeed. #19";
        Harness.click(detail, "status_detail_iv_share");
        // The share button starts a chooser, and the share Intent itself sits inside it under
        // EXTRA_INTENT.
        Intent share = Harness.nextStarted(detail).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(text + "\n\nhttps://play.google.com/"));

        Harness.click(detail, "status_detail_iv_whatsapp");
        // No package is installed yet, so the WhatsApp button only shows a toast.
        assertEquals("Install WhatsApp first", ShadowToast.getTextOfLatestToast());
        for (String app : new String[]{"com.whatsapp", "com.facebook.katana"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            // Registering both packages with the shadow package manager lets the screen's
            // installed check pass for WhatsApp and Facebook.
            shadowOf(detail.getPackageManager()).installPackage(info);
        }
        Harness.click(detail, "status_detail_iv_whatsapp");
        // The Intents for these apps are aimed at them by package name.
        assertEquals("com.whatsapp", Harness.nextStarted(detail).getPackage());
        Harness.click(detail, "status_detail_iv_fb");
        Intent facebook = Harness.nextStarted(detail);
        assertEquals("com.facebook.katana", facebook.getPackage());
        assertTrue(facebook.getStringExtra(Intent.EXTRA_TEXT).startsWith(text));

        Harness.click(detail, "status_detail_iv_copy");
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // hasRow takes the value, the table and the column, in that order.
        FavoriteDatabase db = new FavoriteDatabase(detail);
        Harness.click(detail, "status_detail_iv_fav");
        assertTrue(db.hasRow("19", "Favorite_Status", "status_id"));
        assertEquals("Added To Favorite !!", ShadowToast.getTextOfLatestToast());
        // A second tap on the favourite button removes the row the first tap added.
        Harness.click(detail, "status_detail_iv_fav");
        assertFalse(db.hasRow("19", "Favorite_Status", "status_id"));
    }

    @Test
    public void aStatusNotReachedIsSaid() {
        // A base URL nobody listens on makes the related-status request fail.
        RuntimeEnvironment.getApplication().getSharedPreferences("VideoStatus", Context.MODE_PRIVATE).edit()
                .putString("baseUrl", "http://127.0.0.1:1/").commit();
        ActivityStatusDetail detail = open(18);
        assertTrue(Harness.waitFor(() -> "Something wrong happen !! please try again later !".equals(ShadowToast.getTextOfLatestToast())));
        // The loader must be gone after the failure, not left spinning.
        assertEquals(View.GONE, detail.findViewById(R.id.loader_layout).getVisibility());
    }
}
