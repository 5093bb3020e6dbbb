package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for Facebook Audience Network's NativeBannerAdView: render gives an empty view, since no
 * ad ever loads.
 */
public class NativeBannerAdView {

    public static View render(Context context, NativeBannerAd nativeBannerAd, Type type) {
        return new View(context);
    }

    public enum Type {
        HEIGHT_120
    }
}
