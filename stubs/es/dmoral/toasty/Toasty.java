package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Replacement for Toasty's Toasty: written from this app's calls. Builds a toast with white text
 * (and, if asked, a white icon) on a rounded background coloured by the kind of message.
 */
public class Toasty {
    private static final int ERROR_COLOR = 0xFFD50000;
    private static final int SUCCESS_COLOR = 0xFF388E3C;

    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        // The icons here are Android's own system drawables tinted white, not the white icons that
        // Toasty bundles for its error and success toasts.
        return custom(context, message, duration, withIcon ? android.R.drawable.ic_delete : 0, ERROR_COLOR);
    }

    public static Toast success(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, duration, withIcon ? android.R.drawable.checkbox_on_background : 0, SUCCESS_COLOR);
    }

    private static Toast custom(Context context, CharSequence message, int duration, int iconId, int color) {
        float density = context.getResources().getDisplayMetrics().density;
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        int padding = Math.round(12 * density);
        text.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(24 * density);
        text.setBackground(background);
        if (iconId != 0) {
            Drawable icon = context.getDrawable(iconId).mutate();
            icon.setTint(Color.WHITE);
            text.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            text.setCompoundDrawablePadding(padding);
        }
        Toast toast = new Toast(context);
        toast.setView(text);
        toast.setDuration(duration);
        return toast;
    }
}
