package com.startapp.android.publish.ads.nativead;

/**
 * Stand-in for StartApp's NativeAdPreferences: takes what a native ad request asks for, which the
 * stand-in never serves, so it keeps none of it.
 */
public class NativeAdPreferences {

    public NativeAdPreferences setAdsNumber(int adsNumber) {
        return this;
    }

    public NativeAdPreferences setAutoBitmapDownload(boolean autoBitmapDownload) {
        return this;
    }

    public NativeAdPreferences setPrimaryImageSize(int primaryImageSize) {
        return this;
    }
}
