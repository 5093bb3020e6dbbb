package com.devbrackets.android.exomedia.listener;

/**
 * Replacement for ExoMedia's OnCompletionListener: written from this app's calls. Told when
 * playback reaches the end of the media.
 */
public interface OnCompletionListener {
    void onCompletion();
}
