/*
 * Tests the scratch card screen with real strokes drawn over its cover. scratch sends touch events
 * through the window at the cover's position, and the native graphics mode lets the cleared share
 * of pixels be measured. The tests check the reward, the counters and labels, the 30-second wait
 * that hides the card, and the watch button that refills ten scratches when none are left, both
 * after the last scratch and on opening.
 */
package videostatus.scratch.spin.wpstatus.Activityy;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import videostatus.scratch.spin.wpstatus.Harness;
import videostatus.scratch.spin.wpstatus.Model_cls.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J7, J8 and the scratch card's part of J11: scratching more than 30% of the cover pays the
 * reward under it and counts the scratch; the 30-second wait hides the card; with none left the
 * watch button refills. The cover is read by its pixels, so graphics are native.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Scratch_CardTest {

    @Before
    public void setUp() {
        Harness.prepare();
    }

    /**
     * A finger drawn across the card on each given row (pixels from the card's top; the stroke
     * is 30 px wide, so one row clears 15% of the 180 px card).
     */
    private static void scratch(Scratch_Card card, int... rows) {
        // The cover is the last child of the "mainreal" layout, so it draws on top of the reward.
        ViewGroup mainLayout = (ViewGroup) Harness.view(card, "mainreal");
        View cover = mainLayout.getChildAt(mainLayout.getChildCount() - 1);
        int[] at = new int[2];
        // Positions are taken in window coordinates because the events are dispatched to the decor
        // view, not to the cover itself.
        cover.getLocationInWindow(at);
        View window = card.getWindow().getDecorView();
        // One time stamp is used for all events; the stroke only depends on where the touches are.
        long time = SystemClock.uptimeMillis();
        for (int y : rows) {
            window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, at[0], at[1] + y, 0));
            // MOVE every 20 px up to and including the full width, then UP at the right edge, so
            // that each row is one continuous stroke.
            for (int x = 0; x <= cover.getWidth(); x += 20) {
                window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, at[0] + x, at[1] + y, 0));
            }
            window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, at[0] + cover.getWidth(), at[1] + y, 0));
        }
        // Runs the work queued by the strokes, such as the reveal check and its dialog, before the
        // test reads the results.
        Harness.drain();
    }

    private static String text(Scratch_Card card, String id) {
        return ((TextView) Harness.view(card, id)).getText().toString();
    }

    @Test
    public void scratchingPastAThirdFromTheHomeTilePaysTheRewardThenTheCardWaits30Seconds() {
        Scratch_Card card = HomeTiles.open("iv_scrach", Scratch_Card.class);
        assertEquals("Scratch Left : 10", text(card, "tvScratchLeft"));
        // The reward is read from the card before scratching, because the payout must equal
        // whatever the card shows.
        String reward = text(card, "tvPoint").replace(" Pt", "");

        // Two rows stay at about 30%, not over it, so nothing is paid and no scratch is spent.
        scratch(card, 10, 30);
        assertEquals("0", AppUtils.getPoint());
        assertEquals("10", AppUtils.getScratch());

        // A third row pushes past 30%, which pays the reward once and starts the wait.
        scratch(card, 50);
        assertEquals("Congratulations: You got " + reward + " points!", HomeTiles.dialogText());
        assertEquals(reward, AppUtils.getPoint());
        assertEquals(reward, AppUtils.getTempPoint());
        assertEquals("9", AppUtils.getScratch());
        assertEquals("1", AppUtils.getScratchCount());
        assertEquals("Scratch Left : 9", text(card, "tvScratchLeft"));
        assertEquals(reward + " ", text(card, "tv_point_toolbar"));
        assertEquals(View.GONE, Harness.view(card, "mainreal").getVisibility());
        // Some time has passed since the wait began, so the seconds can be 2x or 3x.
        assertTrue(text(card, "tvMessage").matches("Please wait until [23][0-9] seconds to finish."));
        assertTrue(text(card, "tvTimeLeft").matches("Time Left : [23][0-9]"));

        // After the full 30 seconds the card comes back and the message row hides.
        Harness.advance(30000);
        assertEquals("Time Left : 00", text(card, "tvTimeLeft"));
        assertEquals(View.VISIBLE, Harness.view(card, "mainreal").getVisibility());
        assertEquals(View.GONE, Harness.view(card, "llMessage").getVisibility());
    }

    @Test
    public void afterTheLastScratchAndItsWaitTheWatchButtonRefillsTen() {
        // One scratch left, so the reveal below takes the count to 0.
        AppUtils.saveString("scratch", "1");
        Scratch_Card card = HomeTiles.open("iv_scrach", Scratch_Card.class);

        scratch(card, 10, 30, 50);
        assertEquals("0", AppUtils.getScratch());
        // The watch button stays hidden during the wait and only appears once the wait ends with
        // none left.
        assertEquals(View.GONE, Harness.view(card, "btnWatch").getVisibility());

        Harness.advance(30000);
        assertEquals("Please watch video ad to get more scratch.", text(card, "tvMessage"));
        assertEquals(View.VISIBLE, Harness.view(card, "btnWatch").getVisibility());
        assertEquals(View.GONE, Harness.view(card, "mainreal").getVisibility());

        Harness.click(card, "btnWatch");
        assertEquals("10", AppUtils.getScratch());
        assertEquals("Scratch Left : 10", text(card, "tvScratchLeft"));
        assertEquals(View.GONE, Harness.view(card, "btnWatch").getVisibility());
        assertEquals(View.GONE, Harness.view(card, "llMessage").getVisibility());
        assertEquals(View.VISIBLE, Harness.view(card, "mainreal").getVisibility());
    }

    @Test
    public void openedWithNoneLeftTheCardIsHiddenUntilTheWatchButtonRefills() {
        // Opening with 0 scratches hides the card at once, with no wait first.
        AppUtils.saveString("scratch", "0");
        Scratch_Card card = HomeTiles.open("iv_scrach", Scratch_Card.class);
        assertEquals(View.GONE, Harness.view(card, "mainreal").getVisibility());
        assertEquals(View.VISIBLE, Harness.view(card, "btnWatch").getVisibility());

        Harness.click(card, "btnWatch");
        assertEquals(View.VISIBLE, Harness.view(card, "mainreal").getVisibility());
        scratch(card, 10, 30, 50);
        // Refilled to 10, then one reveal spends one, leaving 9.
        assertEquals("9", AppUtils.getScratch());
    }
}
