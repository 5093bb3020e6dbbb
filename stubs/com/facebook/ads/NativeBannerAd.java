package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Facebook Audience Network's NativeBannerAd: no ad service here, so loadAd answers
 * "no fill" through the listener's onError, posted on the main looper as the real SDK would.
 */
public class NativeBannerAd implements Ad {
    private NativeAdListener adListener;

    /**
     * Ignores both arguments; the SDK loads this placement.
     */
    public NativeBannerAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null)
                    adListener.onError(NativeBannerAd.this, AdError.NO_FILL);
            }
        });
    }
}
