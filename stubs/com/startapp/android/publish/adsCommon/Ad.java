package com.startapp.android.publish.adsCommon;

/**
 * Stand-in for StartApp's Ad: what the ad listeners are handed back.
 */
public abstract class Ad {
}
