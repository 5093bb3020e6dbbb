/*
 * Drives the spinner screen, opened from its home tile, through paying, refusing and refilling
 * spins. restAt seeds the spinner's static Random so that the next spin stops at a chosen angle.
 * The tests then advance the clock past the spin and read the result dialog, the AppUtils counters
 * and the screen labels. The cooldown, the lock while the wheel turns, the refill when no spins
 * are left and the free scratch card on the counted spin each get their own test.
 */
package videostatus.scratch.spin.wpstatus.Activityy;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Random;

import videostatus.scratch.spin.wpstatus.Harness;
import videostatus.scratch.spin.wpstatus.Model_cls.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J9 and the spinner's part of J11: a spin pays the sector under the pointer, counts down, and
 * starts the 30-second cooldown that the "Time Left" label gates the next spin with.
 */
@RunWith(RobolectricTestRunner.class)
public class LuckySpinnerTest {

    @Before
    public void setUp() {
        Harness.prepare();
    }

    /**
     * Makes the next spin come to rest at the given angle: it ends at 7000 + nextInt(360) degrees,
     * and 7000 rests at 160.
     */
    private static void restAt(int angle) {
        // 7000 mod 360 is 160, so the draw needed is the angle minus 160, taken mod 360; for 300
        // that is (300 + 200) % 360 = 140, and 7140 rests at 300.
        int draw = (angle + 200) % 360;
        long seed = 0;
        // Tries seeds from 0 upward until a fresh Random's first nextInt(360) equals the draw.
        // Every value in 0..359 comes up for some seed, so the loop ends.
        while (new Random(seed).nextInt(360) != draw) {
            seed++;
        }
        // Reseeding the shared Random makes its next nextInt(360) equal the draw. This only holds
        // if the spin's first use of it is that call.
        LuckySpinner.random.setSeed(seed);
    }

    private static String label(LuckySpinner spinner, String id) {
        return ((TextView) Harness.view(spinner, id)).getText().toString();
    }

    @Test
    public void aSpinFromTheHomeTilePaysItsSectorCountsDownAndGatesTheNextFor30Seconds() {
        LuckySpinner spinner = HomeTiles.open("iv_spinner", LuckySpinner.class);
        assertEquals("Spin Left : 10", label(spinner, "tvSpinLeft"));
        // A rest at 300 reads at 360 - 300 = 60, inside the second sector [45, 75), which pays 3.
        restAt(300);

        Harness.click(spinner, "imgSpin");
        // 7000 ms covers the wheel's turn, so the result dialog is up when the checks run.
        Harness.advance(7000);

        assertEquals("Congratulations: You got 3 points!", HomeTiles.dialogText());
        assertEquals("3", AppUtils.getPoint());
        assertEquals("3", AppUtils.getTempPoint());
        assertEquals("9", AppUtils.getSpin());
        // The count toward the free scratch card drops by one per spin; the free-card test starts
        // it at 1 so that it reaches 0.
        assertEquals("2", AppUtils.getScratchBySpin());
        assertEquals("1", AppUtils.getSpinCount());
        assertEquals("Spin Left : 9", label(spinner, "tvSpinLeft"));
        assertEquals("3 ", label(spinner, "tv_point_toolbar"));
        // The 30-second cooldown began with the spin, and about 7 s have already passed, so
        // between 20 and 29 seconds remain.
        assertTrue(label(spinner, "tvTimeLeft").matches("Time Left : 2[0-9]"));

        // Tapping during the cooldown shows the wait dialog and spends no spin, so the count stays
        // at 9.
        Harness.click(spinner, "imgSpin");
        assertEquals("Wait: Please wait until 30 seconds to finish.", HomeTiles.dialogText());
        assertEquals("9", AppUtils.getSpin());

        // 7 s of turning plus these 23 s make the full 30, so the next tap is allowed and spins
        // again.
        Harness.advance(23000);
        assertEquals("Time Left : 00", label(spinner, "tvTimeLeft"));
        Harness.click(spinner, "imgSpin");
        Harness.advance(7000);
        assertEquals("8", AppUtils.getSpin());
        assertEquals("2", AppUtils.getSpinCount());
    }

    /**
     * Sectors are 30 degrees wide from 15 degrees on, read at 360 minus the resting angle; the
     * 15 degrees before the first sector match none and pay 1.
     */
    @Test
    public void theSectorBoundariesUnderThePointer() {
        // A large scratchBySpin keeps the free card from being awarded during these four spins, so
        // the dialog text stays in the plain form.
        AppUtils.saveString("scratchBySpin", "10");
        LuckySpinner spinner = HomeTiles.open("iv_spinner", LuckySpinner.class);
        // Each row is {rest angle, points}. 16 reads 344, in the last sector [315, 345), which
        // pays 12. 345 reads 15, the first sector, which pays 2. 346 reads 14, below 15, which
        // pays 1.
        int[][] restAndPoints = {{16, 12}, {15, 1}, {345, 2}, {346, 1}};
        int total = 0;
        for (int[] row : restAndPoints) {
            restAt(row[0]);
            Harness.click(spinner, "imgSpin");
            Harness.advance(7000);
            total += row[1];
            assertEquals("rest at " + row[0], "Congratulations: You got " + row[1] + " points!", HomeTiles.dialogText());
            // Points add up across the rows: 12, 13, 15, 16.
            assertEquals(String.valueOf(total), AppUtils.getPoint());
            // Moves the clock past the 30-second cooldown and runs the pending work, so the next
            // row's tap spins instead of showing the wait dialog.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(30));
            Harness.drain();
        }
    }

    /** The wheel turns in frames of its own, so the taps here let none of them run between. */
    @Test
    public void aTapWhileTheWheelTurnsIsIgnored() {
        LuckySpinner spinner = HomeTiles.open("iv_spinner", LuckySpinner.class);
        restAt(300);
        View spin = Harness.view(spinner, "imgSpin");

        spin.performClick();
        // Runs one main-looper task at a time until the spinner sets its spinning flag, at most
        // 100 tasks, so the second tap lands mid-turn.
        for (int i = 0; i < 100 && !spinner.spinning; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        spin.performClick();
        Harness.advance(8000);
        assertEquals("Congratulations: You got 3 points!", HomeTiles.dialogText());
        assertEquals("3", AppUtils.getPoint());
        // Only one payment and one spent spin show that the second tap started nothing.
        assertEquals("9", AppUtils.getSpin());
    }

    @Test
    public void outOfSpinsTheDialogRefillsTenWithoutSpinning() {
        // No spins left, so the tap opens the refill dialog instead of spinning.
        AppUtils.saveString("spin", "0");
        LuckySpinner spinner = HomeTiles.open("iv_spinner", LuckySpinner.class);

        Harness.click(spinner, "imgSpin");
        ShadowDialog.getLatestDialog().findViewById(videostatus.scratch.spin.wpstatus.R.id.btnWatch).performClick();
        Harness.drain();

        assertEquals("10", AppUtils.getSpin());
        assertEquals("Spin Left : 10", label(spinner, "tvSpinLeft"));
        // A refill pays no points and counts no spin; it only resets the spins left to 10.
        assertEquals("0", AppUtils.getPoint());
        assertEquals("0", AppUtils.getSpinCount());
    }

    @Test
    public void theThirdSpinGivesTheFreeScratchCardWhoseOkOpensIt() {
        // scratchBySpin at 1 means this spin takes it to 0, so the spin pays the free scratch card
        // on top of the 3 points.
        AppUtils.saveString("scratchBySpin", "1");
        LuckySpinner spinner = HomeTiles.open("iv_spinner", LuckySpinner.class);
        restAt(300);

        Harness.click(spinner, "imgSpin");
        Harness.advance(7000);
        assertEquals("Congratulations: You got 3 points! and got 1 free scratch card.", HomeTiles.dialogText());
        assertEquals("0", AppUtils.getScratchBySpin());

        ShadowDialog.getLatestDialog().findViewById(videostatus.scratch.spin.wpstatus.R.id.btnOk).performClick();
        Harness.drain();
        // The dialog's OK opens the scratch card screen directly.
        assertEquals(Scratch_Card.class.getName(), Harness.nextStarted(spinner).getComponent().getClassName());
    }
}
