/*
 * Opens the hub's more menu in setUp and checks what each entry starts: four in-app screens, then
 * share, rate, privacy and help intents with their data. The second test changes the reported
 * manufacturer and model and reads the start of the help mail's body.
 */
package videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji.downloads;

import android.content.Intent;
import android.os.Build;

import androidx.appcompat.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji.FirstAct;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji.LastViewVideoAct;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji.MeDevAct;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji.SetAct;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji.WASocialAppAct;
import videostatus.scratch.spin.wpstatus.Harness;
import videostatus.scratch.spin.wpstatus.R;

import static org.junit.Assert.assertEquals;

/**
 * J48: the entries of the hub's more menu, and the device text of the help e-mail.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreOptionFragmentTest {

    /**
     * Hub whose more menu is already open; each call to open clicks an entry on it and takes the
     * next intent the hub started.
     */
    private FirstAct hub;

    @Before
    public void setUp() {
        Harness.prepare();
        hub = Robolectric.buildActivity(FirstAct.class).setup().get();
        ((Toolbar) Harness.view(hub, "_mToolbar")).getMenu().performIdentifierAction(R.id.action_more, 0);
        Harness.drain();
    }

    /**
     * Clicks the entry by its view id name and returns the intent the hub started; the same hub
     * serves every entry in turn.
     */
    private Intent open(String entry) {
        Harness.click(hub, entry);
        return Harness.nextStarted(hub);
    }

    @Test
    public void eachEntryDoesWhatItNames() {
        assertEquals(WASocialAppAct.class.getName(), open("mRelWAStatus").getComponent().getClassName());
        assertEquals(LastViewVideoAct.class.getName(), open("mRelWA").getComponent().getClassName());
        assertEquals(SetAct.class.getName(), open("mRelSet").getComponent().getClassName());
        assertEquals(MeDevAct.class.getName(), open("mRelDevUs").getComponent().getClassName());

        // The started intent wraps the share intent in EXTRA_INTENT, so the text is read from the
        // inner one.
        Intent share = open("mRelShare").getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Download Video Status From :  http://play.google.com/store/apps/details?id=" + hub.getPackageName(),
                share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("market://details?id=" + hub.getPackageName(), open("mRelRate").getDataString());
        assertEquals(hub.getString(R.string.privacyPolicyUrl), open("mRelPP").getDataString());
        Intent mail = open("mRelHelp").getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getScheme());
        assertEquals(hub.getString(R.string.mainEmail), mail.getData().getSchemeSpecificPart());
        assertEquals(hub.getString(R.string.txt_report), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void theHelpMailNamesTheDeviceOnceWithTheAppAndSystemVersions() {
        ShadowBuild.setManufacturer("samsung");
        ShadowBuild.setModel("SM-G960F");
        // The manufacturer is capitalised and put before the model, followed by the app version,
        // OS release and SDK level, each on its own line, then a blank line.
        assertEquals("Device : Samsung SM-G960F\nMyAppClass version : 1.0\nDevice OS : " + Build.VERSION.RELEASE
                + "\nSDK version : " + Build.VERSION.SDK_INT + "\n\n", mailText());

        ShadowBuild.setManufacturer("Google");
        ShadowBuild.setModel("google Pixel 8");
        // When the model already begins with the manufacturer, ignoring case, the manufacturer is
        // not added again, so the first line keeps only the capitalised model.
        assertEquals("Device : Google Pixel 8", mailText().split("\n")[0]);
    }

    /**
     * Clicks help afresh on every call, so the text reflects the Build values set just before.
     */
    private String mailText() {
        return ((Intent) open("mRelHelp").getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }
}
