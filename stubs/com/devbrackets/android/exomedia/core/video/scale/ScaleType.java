package com.devbrackets.android.exomedia.core.video.scale;

/**
 * Replacement for ExoMedia's ScaleType: written from this app's calls. How the video is fitted into
 * the view.
 */
public enum ScaleType {
    /**
     * Only one constant in this stub, unlike ExoMedia's ScaleType, which has several.
     */
    FIT_CENTER
}
