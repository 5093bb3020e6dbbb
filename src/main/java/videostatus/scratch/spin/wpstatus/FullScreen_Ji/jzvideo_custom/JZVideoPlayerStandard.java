/*
 * Adds a cover, a spinner and a play button over the inherited TextureView and sets their
 * visibility from the player state each time it changes.
 */
package videostatus.scratch.spin.wpstatus.FullScreen_Ji.jzvideo_custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * The list player the feed rows show: a cover picture (thumbImageView, which the adapter loads)
 * until the video plays, a spinner while it loads, and a play button whenever it is not playing.
 */
public class JZVideoPlayerStandard extends CustomVideoPlayer {

    public ImageView thumbImageView;
    protected ImageView startButton;
    protected ProgressBar loadingProgressBar;

    public JZVideoPlayerStandard(Context context) {
        this(context, null);
    }

    public JZVideoPlayerStandard(Context context, AttributeSet attrs) {
        // Children are added after the TextureView, so each later one draws above it: cover, then
        // spinner, then the play button on top.
        super(context, attrs);
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        loadingProgressBar = new ProgressBar(context);
        addView(loadingProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        // The button shares the frame's onClick, so tapping it starts, pauses or resumes just like
        // tapping the video.
        startButton.setOnClickListener(this);
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // The super constructor sets no state, so this call gives the initial NORMAL look: cover
        // and play button shown, spinner hidden.
        onStateChanged();
    }

    @Override
    protected void onStateChanged() {
        // For example PREPARING shows cover and spinner without the button, PLAYING hides all
        // three, and PAUSE hides the cover but shows the button.
        boolean shown = state == STATE_PLAYING || state == STATE_PAUSE;
        thumbImageView.setVisibility(shown ? GONE : VISIBLE);
        loadingProgressBar.setVisibility(state == STATE_PREPARING ? VISIBLE : GONE);
        startButton.setVisibility(state == STATE_PLAYING || state == STATE_PREPARING ? GONE : VISIBLE);
    }
}
