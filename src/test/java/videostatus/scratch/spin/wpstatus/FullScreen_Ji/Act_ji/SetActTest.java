/*
 * Drives the settings screen under Robolectric against the local test server. Two tests fill and
 * send the feedback form, then read the outcome from the latest toast and from the feedback the
 * server recorded. A third test opens settings from the hub's more menu and switches the
 * orientation radio button, then checks that the hub, once resumed, opens its first item in the
 * landscape player. Each test starts from Harness.prepare and a freshly set-up settings screen.
 */
package videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji;

import android.content.Context;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.appcompat.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import server.ApiServer;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.model.Video;
import videostatus.scratch.spin.wpstatus.Harness;
import videostatus.scratch.spin.wpstatus.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J49 and the orientation setting: the hub's settings page, its feedback form and the hub
 * following the orientation chosen there.
 */
@RunWith(RobolectricTestRunner.class)
public class SetActTest {

    /**
     * Test server returned by Harness.prepare; the tests read the form fields of each feedback
     * request from its feedback list.
     */
    private ApiServer server;
    private SetAct settings;

    @Before
    public void setUp() {
        server = Harness.prepare();
        settings = Robolectric.buildActivity(SetAct.class).setup().get();
    }

    /**
     * Fills the same name and e-mail every time, so only the message differs between sends; the
     * click then starts the request.
     */
    private void send(String message) {
        ((EditText) Harness.view(settings, "e_name")).setText("Asha");
        ((EditText) Harness.view(settings, "e_email")).setText("asha@example.com");
        ((EditText) Harness.view(settings, "etFeedbackMessage")).setText(message);
        Harness.click(settings, "btnSendFeedback");
    }

    @Test
    public void theFeedbackReachesTheServerAndIsConfirmed() {
        send("Nice videos");

        assertTrue(Harness.waitFor(() -> "Feedback submitted successfully !".equals(ShadowToast.getTextOfLatestToast())));
        Map<String, String> sent = server.feedback.get(0);
        assertEquals("Asha", sent.get("name"));
        assertEquals("asha@example.com", sent.get("email"));
        assertEquals("Nice videos", sent.get("message"));
        // The app version is not typed into the form; the screen adds it itself, and it is
        // expected as 1.0 here.
        assertEquals("1.0", sent.get("app_version"));
        // A successful send is expected to leave the message field empty.
        assertEquals("", ((EditText) Harness.view(settings, "etFeedbackMessage")).getText().toString());
    }

    @Test
    public void aFailedSendIsSaid() {
        // Points the base URL stored in the VideoStatus preferences away from the test server
        // before sending, so the request fails. Commit writes synchronously, so the value is in
        // place before the click.
        RuntimeEnvironment.getApplication().getSharedPreferences("VideoStatus", Context.MODE_PRIVATE).edit()
                .putString("baseUrl", "http://127.0.0.1:1/").commit();
        send("Nice videos");
        assertTrue(Harness.waitFor(() -> "Failed to submit Feedback !".equals(ShadowToast.getTextOfLatestToast())));
        // The failed send must leave nothing on the test server.
        assertTrue(server.feedback.isEmpty());
    }

    @Test
    public void theHubFollowsTheOrientationChosenHere() {
        // The hub opens in portrait, so the settings screen it starts should show portrait
        // checked.
        ActivityController<FirstAct> hub = PlayerSteps.open("portrait");
        ((Toolbar) Harness.view(hub.get(), "_mToolbar")).getMenu().performIdentifierAction(R.id.action_more, 0);
        // Runs the pending work of the menu action so the more menu's entries exist before one is
        // clicked.
        Harness.drain();
        Harness.click(hub.get(), "mRelSet");
        // Pauses and stops the hub as it would be under the settings screen, which is then built
        // from the intent the hub started.
        hub.pause().stop();
        settings = Robolectric.buildActivity(SetAct.class, Harness.nextStarted(hub.get())).setup().get();
        assertTrue(((RadioButton) Harness.view(settings, "rbPortrait")).isChecked());

        Harness.click(settings, "rbLandscape");
        // Finishing settings and restarting the same hub mimics the return trip; the hub must
        // notice the new orientation without being rebuilt.
        settings.finish();
        hub.restart().resume();
        // Leaves the more menu, then lets time pass and waits until the list shows a first item
        // again.
        hub.get().onBackPressed();
        Harness.advance(500);
        Harness.waitFor(() -> PlayerSteps.firstItem(hub) != null);
        android.content.Intent opened = PlayerSteps.tapFirstItem(hub);
        // The player class shows the landscape choice; the title checks that the tapped item came
        // from the landscape list, not the portrait one.
        assertEquals(LandscapeVideoAct.class.getName(), opened.getComponent().getClassName());
        assertEquals("Dance Clip 24", ((Video) opened.getSerializableExtra("VIDEO")).getTitle());
    }
}
