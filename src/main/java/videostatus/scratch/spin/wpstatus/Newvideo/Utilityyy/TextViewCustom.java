/*
 * Extends AppCompatTextView with all three constructors routing through one shared init step, so
 * any view setup added there applies however the view is built or inflated.
 */
package videostatus.scratch.spin.wpstatus.Newvideo.Utilityyy;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TextViewCustom extends AppCompatTextView {

    public TextViewCustom(Context context) {
        super(context);
        init();
    }

    public TextViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextViewCustom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Empty, so the view currently behaves exactly like AppCompatTextView.
     */
    private void init() {
    }
}
