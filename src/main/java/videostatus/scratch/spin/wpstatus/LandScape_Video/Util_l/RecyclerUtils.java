package videostatus.scratch.spin.wpstatus.LandScape_Video.Util_l;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Helpers for lists: closes the soft keyboard when a list is scrolled.
 */
public class RecyclerUtils {

    public static void hideKeyboard(View view, Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view only supplies the window token, so any view in the same window will do.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
