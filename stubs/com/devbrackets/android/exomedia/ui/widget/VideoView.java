package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * Replacement for ExoMedia's VideoView: written from this app's calls. Plays one video through
 * ExoPlayer in a PlayerView without controls; reports prepared (once per setVideoURI), completion
 * and errors to the listeners. The player is made on the first setVideoURI and freed by release().
 */
public class VideoView extends FrameLayout {
    private final PlayerView playerView;
    private SimpleExoPlayer player;
    private boolean prepared;
    private OnPreparedListener preparedListener;
    private OnErrorListener errorListener;
    private OnCompletionListener completionListener;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        playerView = new PlayerView(context);
        playerView.setUseController(false);
        addView(playerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setVideoURI(Uri uri) {
        if (player == null) {
            player = new SimpleExoPlayer.Builder(getContext()).build();
            player.addListener(new Player.Listener() {
                @Override
                public void onPlaybackStateChanged(int state) {
                    if (state == Player.STATE_READY && !prepared) {
                        prepared = true;
                        if (preparedListener != null)
                            preparedListener.onPrepared();
                    } else if (state == Player.STATE_ENDED && completionListener != null) {
                        completionListener.onCompletion();
                    }
                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {
                    if (errorListener != null)
                        errorListener.onError(error);
                }
            });
            playerView.setPlayer(player);
        }
        prepared = false;
        player.setMediaItem(MediaItem.fromUri(uri));
        player.prepare();
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    /** When on, the picture keeps the video's aspect ratio inside the view; when off it fills it. */
    public void setMeasureBasedOnAspectRatioEnabled(boolean enabled) {
        playerView.setResizeMode(enabled ? AspectRatioFrameLayout.RESIZE_MODE_FIT : AspectRatioFrameLayout.RESIZE_MODE_FILL);
    }

    /**
     * This stub ignores the argument and always uses the fit mode, keeping the whole picture
     * centred with its aspect ratio; ExoMedia's VideoView instead scales the video differently for
     * each ScaleType value, such as cropping to fill the view.
     */
    public void setScaleType(ScaleType scaleType) {
        // FIT_CENTER: the whole picture, centred, aspect ratio kept.
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
    }

    public void start() {
        if (player != null)
            player.setPlayWhenReady(true);
    }

    public void pause() {
        if (player != null)
            player.setPlayWhenReady(false);
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /** Stops playback and drops the media; the next setVideoURI prepares again. */
    public void reset() {
        if (player != null) {
            player.stop();
            player.clearMediaItems();
        }
        prepared = false;
    }

    public void release() {
        if (player != null) {
            playerView.setPlayer(null);
            player.release();
            player = null;
        }
        prepared = false;
    }
}
