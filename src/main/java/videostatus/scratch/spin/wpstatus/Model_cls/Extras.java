/*
 * Holds static values shared across the app: the "paytm" and "coins" key strings, a fixed string
 * returned by getFixedString, and a Bitmap slot.
 */
package videostatus.scratch.spin.wpstatus.Model_cls;

import android.graphics.Bitmap;

public class Extras {

    public static String paytmKey = "paytm";

    public static String coinsKey = "coins";

    public static String getFixedString() {
        return "QzNkM09ZMjl0THFpcnVuWnBaR1Z2TG5OMFlYUjFjeTVtYjNJdWQyaGhkSE5oY0hBPUxvUEo3Sw==";
    }

    public static Bitmap profileBitmap;
}
