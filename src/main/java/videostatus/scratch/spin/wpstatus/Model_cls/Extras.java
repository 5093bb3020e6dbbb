package videostatus.scratch.spin.wpstatus.Model_cls;

import android.graphics.Bitmap;

public class Extras {

    public static String paymentProvider = "paytm";

    public static String rewardCurrency = "coins";

    public static String getFixedString() {
        return "QzNkM09ZMjl0THFpcnVuWnBaR1Z2TG5OMFlYUjFjeTVtYjNJdWQyaGhkSE5oY0hBPUxvUEo3Sw==";
    }

    /**
     * Starts null; nothing in this class assigns it.
     */
    public static Bitmap placeholderBitmap;
}
