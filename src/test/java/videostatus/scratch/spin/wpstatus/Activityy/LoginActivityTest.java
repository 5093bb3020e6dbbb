/*
 * Covers the first-run path from the start screen to the profile form. The start button asks for
 * permissions while they are missing, sends a user who is not yet active to login, and sends an
 * active user home. The login form checks the mobile field and then the e-mail field, one at a
 * time. Good input opens a confirmation dialog, and confirming it writes the e-mail and the active
 * flag into the "MyPref" preferences that the start screen reads.
 */
package videostatus.scratch.spin.wpstatus.Activityy;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import videostatus.scratch.spin.wpstatus.Harness;
import videostatus.scratch.spin.wpstatus.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * J3 and J4: the start button asks for storage and camera, then a new user logs in with a mobile
 * number and an e-mail, which are confirmed and kept.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        // Runs before every test, so each one starts from the same prepared app state.
        Harness.prepare();
    }

    @Test
    public void startAsksPermissionsThenRoutesByLogin() {
        // Nothing is granted at first, so the first tap on start must produce a system permission
        // request, not a screen change.
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        Harness.click(first, "start_iv");
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, Harness.nextStarted(first).getAction());
        // The count of 2 matches the two permissions granted below, write storage and camera.
        assertEquals(2, org.robolectric.Shadows.shadowOf(first).getLastRequestedPermission().requestedPermissions.length);

        org.robolectric.Shadows.shadowOf(first.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
        // Now both permissions are held but "active" is unset, so the same tap routes to login.
        Harness.click(first, "start_iv");
        assertEquals(LoginActivity.class.getName(), Harness.nextStarted(first).getComponent().getClassName());

        // commit() writes synchronously, so the next tap reads the new values. With "active" true
        // the tap goes home, and key_mobile is copied into mbl_new on the way.
        prefs(first).edit().putBoolean("active", true).putString("key_mobile", "9876543210").commit();
        Harness.click(first, "start_iv");
        assertEquals(OneActivity.class.getName(), Harness.nextStarted(first).getComponent().getClassName());
        assertEquals("9876543210", prefs(first).getString("mbl_new", ""));
    }

    @Test
    public void goodInputIsConfirmedSavedAndOpensTheProfile() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.e_num, "9876543210");
        type(login, R.id.e_email, "asha@example.com");
        // Valid input does not save anything yet; it only opens the confirmation dialog that shows
        // the number.
        Harness.click(login, "btn_verify");

        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) confirm.findViewById(R.id.tv_Des)).getText().toString().contains("9876543210"));
        confirm.findViewById(R.id.bt_confirm).performClick();
        // Lets the work queued by the confirm click run before the started Intent and the saved
        // preferences are checked.
        Harness.drain();

        assertEquals(MainActivity.class.getName(), Harness.nextStarted(login).getComponent().getClassName());
        assertEquals("asha@example.com", prefs(login).getString("key_mail", ""));
        assertTrue(prefs(login).getBoolean("active", false));
    }

    @Test
    public void emptyOrMalformedInputIsRefused() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Harness.click(login, "btn_verify");
        assertEquals("Please enter mobile", ((EditText) login.findViewById(R.id.e_num)).getError().toString());

        type(login, R.id.e_num, "9876543210");
        Harness.click(login, "btn_verify");
        assertEquals("Please enter email", ((EditText) login.findViewById(R.id.e_email)).getError().toString());

        type(login, R.id.e_email, "asha.example.com");
        Harness.click(login, "btn_verify");
        assertEquals("Enter a valid email", ((EditText) login.findViewById(R.id.e_email)).getError().toString());
        // No dialog may have opened and "active" must stay false, so a refused form never confirms
        // or logs in.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(prefs(login).getBoolean("active", false));
    }

    private static void type(LoginActivity login, int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    /**
     * Mode 0 is MODE_PRIVATE. The application context is used so that every screen reads the same
     * "MyPref" file.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("MyPref", 0);
    }
}
