/*
 * Checks the invite screen's share flow from both sides of the storage permission check. Each test
 * reaches the invite screen the way a user does, through the home tile, and then taps the invite
 * button. With both storage permissions granted, the tap launches a share chooser, and the test
 * reads the image back through the content resolver. Without them, the tap goes to the permissions
 * library's request screen instead.
 */
package videostatus.scratch.spin.wpstatus.Activityy;

import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.nabinbhandari.android.permissions.PermissionsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;

import videostatus.scratch.spin.wpstatus.Harness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J15: invite shares the banner image, saved to the media store, with the invitation text, once the
 * storage permissions are granted.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteActivityTest {

    /**
     * Both entries are granted together in the sharing test, and the other test grants neither, so
     * its tap must end on the permission request.
     */
    private static final String[] STORAGE = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    @Before
    public void setUp() {
        Harness.prepare();
    }

    /**
     * Builds the home screen, taps its invite tile and builds the invite screen from the Intent
     * that tap started, so the real launch extras are used.
     */
    private InviteActivity openFromHome() {
        OneActivity home = Robolectric.buildActivity(OneActivity.class).setup().get();
        Harness.click(home, "iv_invite");
        return Robolectric.buildActivity(InviteActivity.class, Harness.nextStarted(home)).setup().get();
    }

    @Test
    public void inviteSharesTheBannerWithTheText() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granting must happen before the tap, because the permission check runs when the button
        // is pressed.
        shadowOf(app).grantPermissions(STORAGE);
        InviteActivity invite = openFromHome();
        Harness.click(invite, "bt_invitefrd");

        // The share goes through a chooser, so the ACTION_SEND Intent is read from the chooser's
        // EXTRA_INTENT extra.
        Intent chooser = Harness.nextStarted(invite);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id="));
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream must be a media store image row, not a file path, so other apps can read it
        // without storage access.
        assertTrue(image.toString().startsWith("content://media/external/images/media/"));
        // Opening and decoding the stream proves the banner bytes were written into that row, not
        // just that a row was inserted.
        try (InputStream in = app.getContentResolver().openInputStream(image)) {
            assertNotNull(BitmapFactory.decodeStream(in));
        }
    }

    @Test
    public void withoutTheStoragePermissionsItAsksForThemFirst() {
        InviteActivity invite = openFromHome();
        Harness.click(invite, "bt_invitefrd");

        // With nothing granted, the tap must start the library's PermissionsActivity rather than
        // any share Intent.
        Intent asked = Harness.nextStarted(invite);
        assertEquals(PermissionsActivity.class.getName(), asked.getComponent().getClassName());
    }
}
