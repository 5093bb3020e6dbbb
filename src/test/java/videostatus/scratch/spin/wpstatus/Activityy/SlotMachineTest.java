/*
 * Checks the slot machine screen, opened from its home tile through HomeTiles.open. Tests press
 * spin with Harness.click or fire the third reel's stop listener directly, then let time pass with
 * Harness.advance or ShadowSystemClock. They read the result from the reels, from the dialog text
 * and from the values AppUtils has stored. The points, slots left and spin count live in that
 * store, so each test builds its expectations from the state Harness.prepare leaves, where ten
 * slots are left and the points start at 0.
 */
package videostatus.scratch.spin.wpstatus.Activityy;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import videostatus.scratch.spin.wpstatus.Callback_cls.WheelView;
import videostatus.scratch.spin.wpstatus.Harness;
import videostatus.scratch.spin.wpstatus.Model_cls.AppUtils;
import videostatus.scratch.spin.wpstatus.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * J10 and the slot machine's part of J11: three reels turn for 7 seconds; on the third reel's stop
 * three alike pay 10, a pair 5, else "better luck"; only a win starts the cooldown. The reels
 * re-post their frames at once, so time is let pass only through Harness.advance.
 */
@RunWith(RobolectricTestRunner.class)
public class SlotMachineTest {

    @Before
    public void setUp() {
        // Runs before every test. The expected counts below all start from what this leaves
        // behind: "Slot Left : 10", points "0" and a slot count of "0".
        Harness.prepare();
    }

    private static WheelView reel(SlotMachine machine, int id) {
        // The generic findViewById infers WheelView from the return type, so an id for another
        // view type fails with a ClassCastException here.
        return machine.findViewById(id);
    }

    private static String label(SlotMachine machine, int id) {
        // Reads the text a label shows, such as "Slot Left : 9".
        return ((TextView) machine.findViewById(id)).getText().toString();
    }

    @Test
    public void aSpinFromTheHomeTileTurnsTheReelsForSevenSecondsAndPaysWhatTheyShow() {
        SlotMachine machine = HomeTiles.open("iv_sloat", SlotMachine.class);
        assertEquals("Slot Left : 10", label(machine, R.id.tvSlotLeft));

        Harness.click(machine, "btnSpin");
        // At 3000 ms the 7-second spin is still running, so spin stays disabled, the last dialog
        // is not showing, and back does not finish the screen.
        Harness.advance(3000);
        assertFalse(machine.spinButton.isEnabled());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        machine.onBackPressed();
        assertFalse(machine.isFinishing());

        // With 3000 + 5000 = 8000 ms since the click, the 7-second spin has ended and every reel
        // has stopped.
        Harness.advance(5000);
        int a = reel(machine, R.id.wheelView1).getCurrentItem();
        int b = reel(machine, R.id.wheelView2).getCurrentItem();
        int c = reel(machine, R.id.wheelView3).getCurrentItem();
        // Works out the payout from where the reels came to rest. For example 2, 2, 2 pays 10, 2,
        // 4, 2 pays 5 (a equals c), and 1, 3, 4 pays 0.
        int won = a == b && a == c ? 10 : a == b || a == c || b == c ? 5 : 0;
        assertEquals(won == 0 ? "Ooops: Better luck next time!" : "Congratulations: You got " + won + " points!",
                HomeTiles.dialogText());
        // The points start at 0, so after one spin they equal that spin's payout.
        assertEquals(String.valueOf(won), AppUtils.getPoint());
        // One spin takes one slot (10 to 9) and adds one to the slot count (0 to 1).
        assertEquals("9", AppUtils.getSlot());
        assertEquals("1", AppUtils.getSlotCount());
        assertEquals("Slot Left : 9", label(machine, R.id.tvSlotLeft));
        // The cooldown timer reads "00" exactly when nothing was won.
        assertEquals(won == 0, label(machine, R.id.tvTimeLeft).equals("Time Left : 00"));
    }

    /**
     * The payout as the third reel's stop works it out, on reels set by hand; then the cooldown a
     * win started turns the next spin away until it has run out.
     */
    @Test
    public void threeAlikePayTenAnyPairFiveAndOnlyAWinStartsTheCooldown() {
        SlotMachine machine = HomeTiles.open("iv_sloat", SlotMachine.class);
        // Each row holds the three reel items and then the expected points. Running totals are 0,
        // 10, 15, 20, 25; {4, 1, 1} pays 5 because the second and third reels match.
        int[][] reelsAndPoints = {{0, 1, 2, 0}, {3, 3, 3, 10}, {1, 1, 4, 5}, {2, 0, 2, 5}, {4, 1, 1, 5}};
        int total = 0;
        for (int[] row : reelsAndPoints) {
            reel(machine, R.id.wheelView1).setCurrentItem(row[0]);
            reel(machine, R.id.wheelView2).setCurrentItem(row[1]);
            reel(machine, R.id.wheelView3).setCurrentItem(row[2]);
            // Fires the stop as the third reel would, with no spin. Each call still uses a slot,
            // which is why five rows leave 10 - 5 = 5 slots and a count of 5.
            machine.stopListener.onScrollingFinished(reel(machine, R.id.wheelView3));
            // Runs the posted work so the dialog and the stored points are up to date before they
            // are read.
            Harness.drain();
            total += row[3];
            assertEquals(row[3] == 0 ? "Ooops: Better luck next time!" : "Congratulations: You got " + row[3] + " points!",
                    HomeTiles.dialogText());
            assertEquals(String.valueOf(total), AppUtils.getPoint());
            // Only the first row loses, and it comes before any win, so no cooldown has started
            // yet.
            if (row[3] == 0) {
                assertEquals("Time Left : 00", label(machine, R.id.tvTimeLeft));
            }
        }
        assertEquals("5", AppUtils.getSlot());
        assertEquals("5", AppUtils.getSlotCount());
        // After the wins the cooldown is running and shows a value from 20 to 39.
        assertTrue(label(machine, R.id.tvTimeLeft).matches("Time Left : [23][0-9]"));

        // A spin during the cooldown shows the wait dialog and leaves the slots untouched.
        Harness.click(machine, "btnSpin");
        assertEquals("Wait: Please wait until 30 seconds to finish.", HomeTiles.dialogText());
        assertEquals("5", AppUtils.getSlot());
        // Moving the clock 30 seconds and draining the queue lets the cooldown run out.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30));
        Harness.drain();
        assertEquals("Time Left : 00", label(machine, R.id.tvTimeLeft));
    }

    @Test
    public void outOfSlotsTheDialogRefillsTenWithoutSpinning() {
        // Stored before the screen opens, so it starts with no slots and spin opens the refill
        // dialog.
        AppUtils.saveString("slot", "0");
        SlotMachine machine = HomeTiles.open("iv_sloat", SlotMachine.class);

        Harness.click(machine, "btnSpin");
        // The dialog's watch button refills the slots to 10. It does not spin, so the slot count
        // stays "0" and spin is enabled again.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnWatch).performClick();
        Harness.drain();

        assertEquals("10", AppUtils.getSlot());
        assertEquals("Slot Left : 10", label(machine, R.id.tvSlotLeft));
        assertEquals("0", AppUtils.getSlotCount());
        assertTrue(machine.spinButton.isEnabled());
    }

    /**
     * A reel comes to rest on the item it was turned to, counted around its five images.
     */
    @Test
    public void aReelRestsOnTheItemItWasTurnedTo() {
        SlotMachine machine = HomeTiles.open("iv_sloat", SlotMachine.class);
        WheelView reel = reel(machine, R.id.wheelView1);
        reel.setCurrentItem(2);

        // From item 2, turning 7 items back gives 2 - 7 = -5, and around five images that is item
        // 0. Advancing 2000 ms covers the 1000 ms scroll.
        reel.scroll(-7, 1000);
        Harness.advance(2000);

        assertEquals(0, reel.getCurrentItem());
    }
}
