package videostatus.scratch.spin.wpstatus.Model_cls;

import android.content.Context;

/**
 * Converts density-independent pixels to screen pixels.
 */
public class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        // Rounds to nearest. At density 1.5, 10 dp gives 15 px and 3 dp gives 4.5, which rounds to
        // 5.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
