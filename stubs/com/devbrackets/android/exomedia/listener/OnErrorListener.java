package com.devbrackets.android.exomedia.listener;

/**
 * Replacement for ExoMedia's OnErrorListener: written from this app's calls. Told when playback
 * fails; returns whether the error was handled.
 */
public interface OnErrorListener {
    boolean onError(Exception e);
}
