/*
 * Static layout helpers that convert between pixels and density-independent units, plus compact
 * formatting of large counts with metric suffixes. Nothing holds state except the suffix table,
 * which is filled once when the class loads.
 */
package videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

public class ViewUtils {

    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        Resources res = context.getResources();
        // Looks up the platform's status_bar_height dimension by name; an id of 0 means it was not
        // found and triggers the fallback.
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = res.getDimensionPixelSize(resourceId);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The fallback assumes 24 dp from Android M on and 25 dp before, rounded up to
                // whole pixels; at density 2.75, 24 dp gives 66 px.
                statusBarHeight = (int) Math.ceil(24 * res.getDisplayMetrics().density);
            } else {
                statusBarHeight = (int) Math.ceil(25 * res.getDisplayMetrics().density);
            }

        }

        return statusBarHeight;
    }




    public static int pxToDp(int px) {
        // Uses the system display density and truncates, so 100 px at density 3 gives 33 dp.
        return (int) (px / Resources.getSystem().getDisplayMetrics().density);
    }

    public static void setMargins(Context context, View view, int left, int top, int right, int bottom) {
        // Views whose layout params carry no margins are left untouched.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            final float scale = context.getResources().getDisplayMetrics().density;
            // The arguments are in dp, and adding 0.5 before the cast rounds to the nearest pixel:
            // 5 dp at density 1.5 is 7.5, which becomes 8 px.
            int leftPx = (int) (left * scale + 0.5f);
            int topPx = (int) (top * scale + 0.5f);
            int rightPx = (int) (right * scale + 0.5f);
            int bottomPx = (int) (bottom * scale + 0.5f);

            params.setMargins(leftPx, topPx, rightPx, bottomPx);
            view.requestLayout();
        }

    }

    /**
     * The table is sorted by threshold, so floorEntry finds the largest power of 1000 not above a
     * value.
     */
    private static final NavigableMap<Long, String> suffixes = new TreeMap<>();
    static {
        suffixes.put(1000L, "k");
        suffixes.put(1000000L, "M");
        suffixes.put(1000000000L, "G");
        suffixes.put(1000000000000L, "T");
        suffixes.put(1000000000000000L, "P");
        suffixes.put(1000000000000000000L, "E");
    }

    public static String formatCount(long value) {
        // Long.MIN_VALUE has no positive counterpart, so it is nudged up by one before the sign is
        // split off.
        if (value == Long.MIN_VALUE) return formatCount(Long.MIN_VALUE + 1);
        if (value < 0) return "-" + formatCount(-value);
        if (value < 1000) return Long.toString(value); //deal with easy case

        Map.Entry<Long, String> e = suffixes.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();

        // Dividing by a tenth of the threshold keeps one extra digit: 1234 / 100 = 12 gives
        // "1.2k", 15000 gives 150 and "15k", and 123456 gives 1234 and "123k". Results under 100
        // keep a decimal, so 1000 shows "1.0k".
        long truncated = value / (divideBy / 10); // the number part of the output times 10
        boolean hasDecimal = truncated < 100;
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
    }

}
