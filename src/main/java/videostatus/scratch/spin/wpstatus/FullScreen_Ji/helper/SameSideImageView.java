/*
 * An ImageView that measures with the width constraint passed in place of the height constraint,
 * so both dimensions are sized against the width. In a cell exactly 300 px wide, both come out at
 * 300 px, which makes the image square.
 */
package videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SameSideImageView extends AppCompatImageView {

    public SameSideImageView(Context context) {
        super(context);
    }

    public SameSideImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SameSideImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
