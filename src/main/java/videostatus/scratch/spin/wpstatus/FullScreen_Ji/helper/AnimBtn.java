package videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Checkable image button of the player screens (view, share, download). The checked state is
 * added to the drawable state, so a selector with state_checked shows it, and turning it on plays
 * a short grow-and-back animation.
 */
public class AnimBtn extends AppCompatImageView implements Checkable {

    /**
     * Appended to the drawable state while checked.
     */
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    private boolean checked;

    public AnimBtn(Context context) {
        super(context);
    }

    public AnimBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the same state again neither redraws nor replays the animation.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        // The drawable switches at once, before the animation starts.
        refreshDrawableState();
        if (checked) {
            // Grows to 1.3 times in 150 ms and shrinks back in another 150 ms, 300 ms in all.
            // Unchecking does not animate.
            animate().scaleX(1.3f).scaleY(1.3f).setDuration(150).withEndAction(new Runnable() {
                @Override
                public void run() {
                    animate().scaleX(1f).scaleY(1f).setDuration(150);
                }
            });
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved, and mergeDrawableStates needs that room to append
        // state_checked.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }
}
