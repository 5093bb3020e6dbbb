package videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SameSideImageView extends AppCompatImageView {

    public SameSideImageView(Context context) {
        super(context);
    }

    public SameSideImageView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public SameSideImageView(Context context, AttributeSet attr, int def) {
        super(context, attr, def);
    }

    /**
     * The width spec is passed as the height, so the view is always square and its height follows
     * its width.
     */
    @Override
    protected void onMeasure(int widthSize, int heightSize) {
        super.onMeasure(widthSize, widthSize);
    }
}
