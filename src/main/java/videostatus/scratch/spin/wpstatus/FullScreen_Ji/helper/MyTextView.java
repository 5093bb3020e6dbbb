/*
 * A TextView that takes its typeface from a font file under assets/fonts, named by the first
 * attribute of the MyTextView styleable in XML. Views built in code without attributes keep the
 * default typeface.
 */
package videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import videostatus.scratch.spin.wpstatus.R;

public class MyTextView extends AppCompatTextView
{
    public MyTextView(Context context)
    {
        super(context);
        applyFont(null);
    }

    public MyTextView(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        applyFont(attributeset);
    }

    public MyTextView(Context context, AttributeSet attributeset, int defStyleAttr)
    {
        super(context, attributeset, defStyleAttr);
        applyFont(attributeset);
    }


    private void applyFont(AttributeSet attributeset)
    {
        if(attributeset != null)
        {
            // Index 0 is the first attribute declared in the MyTextView styleable; a value such as
            // "X.ttf" loads assets/fonts/X.ttf.
            TypedArray typedarray = getContext().obtainStyledAttributes(attributeset, R.styleable.MyTextView);
            String fontName = typedarray.getString(0);
            if(fontName != null)
                setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontName));
             else
                setTypeface(createDefaultTypeface(getContext(), 0));
            // Recycling hands the TypedArray back for reuse, so it must come after the last read.
            typedarray.recycle();
        }
    }

    /**
     * Style 1 and every other value return the same Lato Regular asset, so the style argument does
     * not change the result. Each call loads the asset anew.
     */
    public static Typeface createDefaultTypeface(Context context, int style)
    {
        switch(style)
        {
        default:
            return Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Regular.ttf");

        case 1:
            return Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Regular.ttf");
        }
    }
}
