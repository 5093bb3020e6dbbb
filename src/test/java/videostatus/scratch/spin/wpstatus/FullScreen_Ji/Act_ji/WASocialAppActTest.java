/*
 * Checks the status page against a fake status folder on Robolectric's external storage. Three
 * empty files with set modification times are made before the page is built; the test then checks
 * the list size, the hidden error text and the viewer intent started for the first row.
 */
package videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;

import videostatus.scratch.spin.wpstatus.Harness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J48: the WhatsApp status page lists the pictures and videos of WhatsApp's status folder, newest
 * first, and opens the tapped one.
 */
@RunWith(RobolectricTestRunner.class)
public class WASocialAppActTest {

    /**
     * Creates an empty file and sets the modification time the page sorts by; the assert fails the
     * test if the file already existed.
     */
    private static void status(File dir, String name, long modified) throws IOException {
        File file = new File(dir, name);
        assertTrue(file.createNewFile());
        file.setLastModified(modified);
    }

    @Test
    public void itListsTheStatusesNewestFirstAndOpensOne() throws IOException {
        Harness.prepare();
        File dir = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        dir.mkdirs();
        status(dir, "picture.jpg", 1000000L);
        status(dir, "clip.mp4", 2000000L);
        // This hidden file is the newest, yet the list must hold only 2 rows, so it is left out.
        status(dir, ".nomedia", 3000000L);
        WASocialAppAct page = Robolectric.buildActivity(WASocialAppAct.class).setup().get();
        RecyclerView list = (RecyclerView) Harness.view(page, "rcvList");

        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, Harness.view(page, "txtError").getVisibility());
        // Row 0 is clip.mp4 because its time, 2000000, is later than picture.jpg's 1000000. The
        // viewer gets its MIME type and a content URI under the app's provider authority, with
        // read permission granted.
        list.getChildAt(0).performClick();
        Intent viewer = Harness.nextStarted(page);
        assertEquals("video/mp4", viewer.getType());
        assertEquals("content://" + page.getPackageName() + ".provider/external/WhatsApp/Media/.Statuses/clip.mp4", viewer.getDataString());
        assertTrue((viewer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
