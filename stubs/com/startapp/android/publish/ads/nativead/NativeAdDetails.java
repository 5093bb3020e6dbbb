package com.startapp.android.publish.ads.nativead;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Stand-in for StartApp's NativeAdDetails: one received native ad (the stand-in never receives
 * any).
 */
public interface NativeAdDetails {
    Bitmap getImageBitmap();

    String getTitle();

    String getDescription();

    void registerViewForInteraction(View view);
}
