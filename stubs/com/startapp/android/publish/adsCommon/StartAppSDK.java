package com.startapp.android.publish.adsCommon;

import android.content.Context;

/**
 * Stand-in for StartApp's StartAppSDK: there is no ad service here, so init has nothing to set up.
 */
public class StartAppSDK {
    /**
     * Does nothing here, while StartApp's SDK initializes itself with the app id.
     */
    public static void init(Context context, String appId, boolean returnAdsEnabled) {
    }
}
