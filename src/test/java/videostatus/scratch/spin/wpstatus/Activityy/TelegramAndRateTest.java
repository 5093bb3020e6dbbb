/*
 * Checks two home screen tiles. Both tests start from OneActivity built in setUp, click a tile by
 * its id name, and read the Intent it started from Harness.nextStarted. The Telegram test builds
 * Telegram_Activity from that Intent and presses subscribe.
 */
package videostatus.scratch.spin.wpstatus.Activityy;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import videostatus.scratch.spin.wpstatus.Harness;

import static org.junit.Assert.assertEquals;

/**
 * J17 and J18: the home screen's Telegram tile leads to the channel link, and rate to this app's
 * store page.
 */
@RunWith(RobolectricTestRunner.class)
public class TelegramAndRateTest {

    private OneActivity home;

    @Before
    public void setUp() {
        Harness.prepare();
        // A fresh home screen per test, built after prepare so it reads the prepared state.
        home = Robolectric.buildActivity(OneActivity.class).setup().get();
    }

    @Test
    public void theTelegramTileOpensTheChannel() {
        Harness.click(home, "telegram");
        // Built from the Intent the tile started, so it gets the same extras the home screen sent.
        Telegram_Activity telegram = Robolectric.buildActivity(Telegram_Activity.class, Harness.nextStarted(home)).setup().get();
        Harness.click(telegram, "subscribe");

        Intent channel = Harness.nextStarted(telegram);
        assertEquals(Intent.ACTION_VIEW, channel.getAction());
        assertEquals("https://t.me/SampleChannel", channel.getDataString());
    }

    @Test
    public void rateOpensThisAppsStorePage() {
        Harness.click(home, "iv_rate");
        // The store link is built from the package under test.
        assertEquals("market://details?id=" + home.getPackageName(), Harness.nextStarted(home).getDataString());
    }
}
