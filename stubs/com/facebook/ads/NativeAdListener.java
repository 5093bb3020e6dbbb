package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's NativeAdListener: the listener of native and native
 * banner ads.
 */
public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
