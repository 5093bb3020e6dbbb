/*
 * Plays one video url per view through ExoPlayer on its TextureView and maps the player's
 * callbacks to the view's own state codes, which subclasses turn into controls through
 * onStateChanged. startVideo first releases the view that VideoPlayerManager holds, so starting
 * one view stops the one that played before. A main-looper Handler drives the coin ticks:
 * onIsPlayingChanged starts or stops them, and each tick reports the count to a PortraitsVideoAct
 * host.
 */
package videostatus.scratch.spin.wpstatus.FullScreen_Ji.jzvideo_custom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji.PortraitsVideoAct;

/**
 * Base of the list players: plays one url on a TextureView through ExoPlayer, and a tap starts,
 * pauses or resumes it. Only one player plays at a time; VideoPlayerManager keeps it, and
 * starting another one releases it. While a video plays in the portrait feed, every 1.5 seconds
 * of playback moves the feed's coin progress one step, so 10 steps take 15 seconds.
 */
public class CustomVideoPlayer extends FrameLayout implements Player.EventListener, View.OnClickListener {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSE = 5;
    public static final int STATE_AUTO_COMPLETE = 6;
    public static final int STATE_ERROR = 7;

    /**
     * Ten steps of 1500 ms: the progress reaches 10 after 15 s of playing, and the ticks then
     * stop.
     */
    private static final int COIN_STEPS = 10;
    private static final long COIN_STEP_MS = 1500;

    public int state = STATE_NORMAL;
    public int screen;
    public String url;

    protected TextureView textureView;
    protected SimpleExoPlayer player;

    private int coinProgress;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted to the main looper; it re-posts itself until the tenth step, so ticks at 1.5, 3.0 …
     * 15.0 s of playing give 1 to 10.
     */
    private final Runnable coinTick = new Runnable() {
        @Override
        public void run() {
            coinProgress++;
            reportCoinProgress();
            if (coinProgress < COIN_STEPS) {
                handler.postDelayed(this, COIN_STEP_MS);
            }
        }
    };

    public CustomVideoPlayer(Context context) {
        this(context, null);
    }

    public CustomVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setOnClickListener(this);
    }

    /**
     * Binds a url; a row bound again to the video that is still playing keeps playing.
     */
    public void setUp(String url, int screen, Object... objects) {
        // The same url while the state is not NORMAL (preparing, playing, paused, ended or failed)
        // leaves the view as it is; a fresh or released view is bound anew.
        if (url.equals(this.url) && state != STATE_NORMAL) {
            return;
        }
        // A view that owns the live player but gets a different url stops it, so the old video
        // does not go on playing under the new url.
        if (VideoPlayerManager.getCurrentPlayer() == this) {
            releaseAllVideos();
        }
        this.url = url;
        this.screen = screen;
        setState(STATE_NORMAL);
    }

    public void startVideo() {
        // Releases whichever view played before, this one included, which also puts that view back
        // to STATE_NORMAL before this one moves on.
        releaseAllVideos();
        player = new SimpleExoPlayer.Builder(getContext()).build();
        player.setVideoTextureView(textureView);
        player.addListener(this);
        player.setMediaItem(MediaItem.fromUri(url));
        player.prepare();
        // playWhenReady is already true when READY arrives, so updateState reports PLAYING rather
        // than PAUSE once the media is ready.
        player.setPlayWhenReady(true);
        VideoPlayerManager.setCurrentPlayer(this);
        // Each start begins the coin count at 0 and tells the host at once, so a new video
        // restarts the feed's progress.
        coinProgress = 0;
        reportCoinProgress();
        // Stays PREPARING through ExoPlayer's buffering, since updateState acts only on READY and
        // ENDED.
        setState(STATE_PREPARING);
    }

    public void release() {
        // Pending ticks are dropped first, so no tick reports after the player is gone.
        handler.removeCallbacks(coinTick);
        if (player != null) {
            player.removeListener(this);
            player.release();
            player = null;
        }
        // Clears the manager only when it points here, so releasing an idle view does not forget
        // another view that is playing.
        if (VideoPlayerManager.getCurrentPlayer() == this) {
            VideoPlayerManager.setCurrentPlayer(null);
        }
        setState(STATE_NORMAL);
    }

    public static void releaseAllVideos() {
        CustomVideoPlayer current = VideoPlayerManager.getCurrentPlayer();
        if (current != null) {
            current.release();
        }
    }

    public static void pausePlayback() {
        CustomVideoPlayer current = VideoPlayerManager.getCurrentPlayer();
        if (current != null && current.state == STATE_PLAYING) {
            // Only asks the player to pause; the state moves to PAUSE when onPlayWhenReadyChanged
            // comes back.
            current.player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps while PREPARING are ignored; NORMAL, AUTO_COMPLETE and ERROR all start the video
        // from scratch.
        if (state == STATE_PLAYING) {
            player.setPlayWhenReady(false);
        } else if (state == STATE_PAUSE) {
            player.setPlayWhenReady(true);
        } else if (state != STATE_PREPARING) {
            startVideo();
        }
    }

    protected void setState(int state) {
        this.state = state;
        onStateChanged();
    }

    /**
     * Called after every state change; subclasses show their controls for the new state.
     */
    protected void onStateChanged() {
    }

    private void updateState() {
        // Guards the callbacks against running after release has cleared player.
        if (player == null) {
            return;
        }
        // IDLE and BUFFERING fall through, so the state keeps its last value while loading.
        if (player.getPlaybackState() == Player.STATE_ENDED) {
            setState(STATE_AUTO_COMPLETE);
        } else if (player.getPlaybackState() == Player.STATE_READY) {
            setState(player.getPlayWhenReady() ? STATE_PLAYING : STATE_PAUSE);
        }
    }

    private void reportCoinProgress() {
        if (getContext() instanceof PortraitsVideoAct) {
            ((PortraitsVideoAct) getContext()).updateCoinProgress(coinProgress);
        }
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        updateState();
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        updateState();
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        // Any pending tick is dropped first, so each pause restarts the 1.5 s wait: playing 1.2 s,
        // pausing, then playing 1.2 s more counts no step.
        handler.removeCallbacks(coinTick);
        if (isPlaying && coinProgress < COIN_STEPS) {
            handler.postDelayed(coinTick, COIN_STEP_MS);
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // An error only sets STATE_ERROR; the player stays allocated until release or the next
        // start.
        setState(STATE_ERROR);
    }
}
