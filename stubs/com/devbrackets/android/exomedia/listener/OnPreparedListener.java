package com.devbrackets.android.exomedia.listener;

/**
 * Replacement for ExoMedia's OnPreparedListener: written from this app's calls. Told once the media
 * given to the VideoView is ready to play.
 */
public interface OnPreparedListener {
    void onPrepared();
}
